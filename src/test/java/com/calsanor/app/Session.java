/*
 * Test set-up that creates a fresh account on each call. signIn registers a user with the same
 * form posts the app sends, verifies it with the code from StandIn.server(), and stores the login
 * through Utills.saveLoginDetails so screens start signed in. The returned instance adds sensors
 * and builds sensor-screen intents, always for its own user id and gateway. post is the only
 * transport: it sends a URL-encoded form to the base URL in the calsanor.base_url system property.
 */
package com.calsanor.app;

import android.content.Context;
import android.content.Intent;

import com.calsanor.app.utilities.Utills;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Set-up for tests whose job starts after sign-in: a verified account on the server stand-in,
 * saved in the app's preferences as registration saves it, and sensors added to it.
 */
public final class Session {

    /**
     * Shared by every sign-in in the JVM. Because it is an AtomicInteger, concurrent calls still
     * get distinct numbers.
     */
    private static final AtomicInteger COUNT = new AtomicInteger();

    public final String userId;
    public final String username;
    public final String password = "secret1";
    public final String email;
    public final String gateway;

    private Session(String userId, String username, String email, String gateway) {
        this.userId = userId;
        this.username = username;
        this.email = email;
        this.gateway = gateway;
    }

    /** A new verified account on its own gateway, signed in. */
    public static Session signIn() throws Exception {
        int n = COUNT.incrementAndGet();
        // The counter plus the last five digits of nanoTime keeps usernames apart across calls and
        // reruns. For example, n = 3 with a tail of 12345 gives "user3x12345".
        String username = "user" + n + "x" + System.nanoTime() % 100000;
        // For example, n = 3 with a tail of 42 gives "GW03-0003-TEST-00042". From n = 100 on, the
        // first field grows to three digits.
        String gateway = String.format("GW%02d-%04d-TEST-%05d", n, n, System.nanoTime() % 100000);
        JSONObject params = new JSONObject(post("users/registration", "first_name", "Ann", "last_name", "Lee",
                "username", username, "password", "secret1", "email", username + "@example.com",
                "mobile_no", "+15551234567", "gateway_mac_address", gateway, "device_token", "",
                "device_type", "android", "time_zone", "United States*(GMT-05:00)", "android_device_id", "t"))
                .getJSONObject("params");
        String userId = params.getString("user_id");
        // The account is verified with its OTP before it is saved, so tests always start from a
        // verified user.
        post("users/otp_verified", "user_id", userId, "otp_verified", StandIn.server().otpFor(userId));
        // The first gateways_info entry is what gets saved. Its MAC and master id come from the
        // reply, not from the locally built gateway string.
        JSONObject gw = params.getJSONArray("gateways_info").getJSONObject(0);
        Context context = RuntimeEnvironment.getApplication();
        // Empty first and last names are saved; the names sent at registration are not stored.
        Utills.saveLoginDetails(context, userId, username, "", "", gw.getString("gateway_mac_address"),
                gw.getString("master_gateway_id"), username + "@example.com");
        return new Session(userId, username, username + "@example.com", gateway);
    }

    /** Adds the gateway's next found sensor under the given name; returns its user_sensor_id. */
    public String addSensor(String name) throws Exception {
        // Asks for the gateway's found sensors with an empty master_gateway_id.
        JSONArray found = new JSONObject(post("sensors/found", "user_id", userId, "master_gateway_id", "",
                "gateway_mac_address", gateway)).getJSONArray("params");
        for (int i = 0; i < found.length(); i++) {
            JSONObject sensor = found.getJSONObject(i);
            // The first unregistered sensor is added. Repeated calls therefore add different
            // sensors until none remain, and then the method throws.
            if (sensor.getString("sensor_register").equals("No")) {
                // The new id is read from sensorData in the add reply, not from params.
                return new JSONObject(post("sensors/add", "user_id", userId, "device_type", "android",
                        "sensor_name", name, "sensor_mac_address", sensor.getString("sensor_mac_address"),
                        "gateway_mac_address", gateway, "gateway_sensor_code", sensor.getString("gateway_sensor_code"),
                        "file_name_web", "No", "absolute_path_url", ""))
                        .getJSONObject("sensorData").getString("user_sensor_id");
            }
        }
        throw new IllegalStateException("no sensor left to add");
    }

    /** An intent to the given sensor screen with the extras the sensor list hands on for that sensor. */
    public Intent sensorIntent(String id, Class<?> screen) throws Exception {
        // The sensor is found by id in the getall list. Every extra is copied from that record, so
        // the intent carries what the server currently holds.
        JSONArray all = new JSONObject(post("sensors/getall", "user_id", userId, "gateway_mac_address", gateway))
                .getJSONArray("params");
        for (int i = 0; i < all.length(); i++) {
            JSONObject sensor = all.getJSONObject(i);
            if (sensor.getString("user_sensor_id").equals(id)) {
                return new Intent(RuntimeEnvironment.getApplication(), screen)
                        .putExtra("sensorName", sensor.getString("sensor_name"))
                        .putExtra("sensorThumb", sensor.getString("sensor_thumb_image"))
                        .putExtra("ovalImg", sensor.getString("sensor_image"))
                        .putExtra("sensorMacAddress", sensor.getString("sensor_mac_address"))
                        .putExtra("gateway_mac_address", sensor.getString("gateway_mac_address"))
                        .putExtra("gatewaySensorCode", sensor.getString("gateway_sensor_code"))
                        .putExtra("user_sensor_id", id)
                        .putExtra("real_image_name", sensor.getString("real_image_name"));
            }
        }
        throw new IllegalStateException("no sensor " + id);
    }

    /** Posts a form to the server stand-in, as the app does, and returns the reply body. */
    public static String post(String path, String... keysAndValues) {
        try {
            StringBuilder body = new StringBuilder();
            // Arguments alternate key, value. Only values are URL-encoded, so "name", "a b" gives
            // "name=a+b". An odd count fails at keysAndValues[i + 1].
            for (int i = 0; i < keysAndValues.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                        .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
            }
            // StandIn.server() runs before calsanor.base_url is read; its result is not used here.
            StandIn.server();
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    System.getProperty("calsanor.base_url") + path).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            // The output stream is closed before the reply is read. getInputStream throws on an
            // error status, and that error surfaces as the RuntimeException below.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                in.transferTo(reply);
                // The reply bytes are decoded as UTF-8 to match the request encoding.
                return reply.toString("UTF-8");
            }
        } catch (Exception e) {
            // Every failure is wrapped unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
