/*
 * Stand-in for the push messaging client of Google Play services, which no package registry here
 * serves. It only hands out a registration id that it makes itself; it reaches no network.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private static GoogleCloudMessaging instance;

    private String registrationId;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    /** Returns the same made-up id on every call, as a registered app keeps its id. */
    public synchronized String register(String... senderIds) throws IOException {
        // Ignores sender ids and never throws, unlike the real client, which contacts the server.
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString();
        }
        return registrationId;
    }
}
