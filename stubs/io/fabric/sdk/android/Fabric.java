/*
 * Stand-in for the kit loader of the crash-reporting SDK, which no package registry here serves.
 * It records the kits it is given and starts nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric singleton;

    private final Object[] kits;

    private Fabric(Object[] kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Object... kits) {
        // Each call replaces the instance; the real loader keeps its first.
        singleton = new Fabric(kits);
        return singleton;
    }
}
