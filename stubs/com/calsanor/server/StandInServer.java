/*
 * Stand-in for the app's server. It is a small HTTP server on 127.0.0.1 that keeps users,
 * gateways, sensors, presets and alerts in memory and answers the app's POST requests in the
 * shapes the app reads. It commands no gateway or sensor: discovered sensors are made up from the
 * gateway serial, and readings are computed from the clock. Uploaded photos are served back by GET.
 */
package com.calsanor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    private static final String API = "/api/app-svc/";
    private static final String GEO = "/geo/time-zone";
    private static final String OFFLINE = "Your sensor is offline";
    private static final String[] OPTION_KEYS = {"is_motion_enabled", "motion_min", "motion_max",
            "motion_detect_if", "is_light_enabled", "light_min", "light_max", "is_moisture_enabled",
            "moisture_min", "moisture_max", "is_temperature_enabled", "temperature_min",
            "temperature_max", "temperature_unit", "temperature_detect_if", "is_proximity_enabled",
            "proximity_start", "proximity_end", "proximity_unit", "proximity_alert_if"};
    private static final String[] NOTIFY_KEYS = {"active_device_token", "push_enabled", "notify_to",
            "email_enabled", "email_id_1", "email_id_2", "email_id_3", "email_id_4",
            "phone_call_enabled", "phone_call_1", "phone_call_2", "phone_call_3", "phone_call_4",
            "text_enabled", "text_mobile_1", "text_mobile_2", "text_mobile_3", "text_mobile_4",
            "enable_led", "enable_sound"};
    /** Location and GMT offset of the zones offered by users/time-zone. */
    private static final String[][] ZONES = {{"United States", "(GMT-04:00)"},
            {"United States (Central)", "(GMT-05:00)"}, {"United States (Pacific)", "(GMT-07:00)"},
            {"United Kingdom", "(GMT+01:00)"}, {"Germany", "(GMT+02:00)"}, {"India", "(GMT+05:30)"},
            {"Japan", "(GMT+09:00)"}, {"Australia (Sydney)", "(GMT+10:00)"}};

    static class User {
        String id, firstName, lastName, username, password, email, mobile, otp, deviceToken = "",
                timezoneName = "", timezone = "", gatewayMac, userGatewayId;
        boolean verified;
    }

    static class Gateway {
        String id, masterId, mac, version = "3.1", updateStatus = "";
        int polls;
        boolean fail;
    }

    static class Sensor {
        String id, userId, name, mac, gatewayMac, code, sensorId, image = "", realImage = "",
                active = "Yes", batterySaving = "No", heartBeat = "06", presetId = "",
                calendarEnabled = "No", repeatAs = "", start = "00:00:00", end = "00:00:00",
                calendarZoneName = "", calendarZone = "", teachType, version = "2.0", updateStatus = "";
        Map<String, String> options = defaultOptions();
        Map<String, String> notify;
        int teachPolls = -1, teachValue = -1, polls;
        long added = System.currentTimeMillis();
        boolean fail;
    }

    static class Preset {
        String id, userId, name, master;
        Map<String, String> options = defaultOptions();
    }

    static class Alert {
        String id, userId, sensorName, message, created;
    }

    private HttpServer server;
    private String base = "";
    private int nextId = 1;
    private boolean failNext;
    private String failRoute;
    private String appVersion = "1.0", sensorVersion = "2.1", gatewayVersion = "3.2";
    private final Random random = new Random();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Gateway> gateways = new LinkedHashMap<>();
    private final Map<String, Integer> discovered = new HashMap<>();
    private final Map<String, Sensor> sensors = new LinkedHashMap<>();
    private final Map<String, Preset> presets = new LinkedHashMap<>();
    private final List<Alert> alerts = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();

    public StandInServer() {
        builtIn("Away", "Security", "is_motion_enabled", "Yes", "motion_max", "3",
                "is_proximity_enabled", "Yes", "proximity_start", "0", "proximity_end", "3");
        builtIn("Cold Storage", "Temperature", "is_temperature_enabled", "Yes", "temperature_min", "0",
                "temperature_max", "8", "temperature_detect_if", "Out Of Range");
        builtIn("Plant Care", "Moisture", "is_moisture_enabled", "Yes", "is_light_enabled", "Yes",
                "light_min", "100", "light_max", "800");
    }

    /** Binds 127.0.0.1 on a free port, starts serving and returns the API base URL. */
    public String start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + API;
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    // ---- test hooks ----

    public synchronized String otpFor(String userId) {
        User u = users.get(userId);
        return u == null ? null : u.otp;
    }

    public synchronized void setDiscoveredSensors(String gatewayMac, int count) {
        discovered.put(gatewayMac, count);
    }

    public synchronized void addAlert(String userId, String sensorName, String message) {
        Alert a = new Alert();
        a.id = next();
        a.userId = userId;
        a.sensorName = sensorName;
        a.message = message;
        a.created = format(System.currentTimeMillis());
        alerts.add(a);
    }

    /** App version the server offers, and the newest sensor and gateway firmware. */
    public synchronized void setVersions(String app, String sensor, String gateway) {
        appVersion = app;
        sensorVersion = sensor;
        gatewayVersion = gateway;
    }

    /** The next sensor or gateway update that starts ends in "Failure". */
    public synchronized void failNextUpdate() {
        failNext = true;
    }

    /** The next request to the given route gets HTTP 500, as from a server that failed. */
    public synchronized void failNextRequest(String route) {
        failRoute = route;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.equals(GEO)) {
                System.out.println("-> " + ex.getRequestMethod() + " " + path);
                send(ex, 200, "application/json; charset=utf-8",
                        obj("time_zone", "United States*(GMT-04:00)", "country_code", "+1").toString()
                                .getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!path.startsWith(API)) {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String route = path.substring(API.length());
            if (ex.getRequestMethod().equals("GET") && route.startsWith("uploads/")) {
                byte[] image;
                synchronized (this) {
                    image = uploads.get(route.substring("uploads/".length()));
                }
                System.out.println("-> GET " + route);
                if (image == null) {
                    send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "image/jpeg", image);
                }
                return;
            }
            if (!ex.getRequestMethod().equals("POST")) {
                send(ex, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> p = new LinkedHashMap<>();
            byte[] file = null;
            if (type != null && type.toLowerCase(Locale.US).startsWith("multipart/form-data")) {
                file = parseMultipart(body, type, p);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            System.out.println("-> POST " + route + " " + p + (file == null ? "" : " file=" + file.length + " bytes"));
            JSONObject reply;
            synchronized (this) {
                if (route.equals(failRoute)) {
                    failRoute = null;
                    send(ex, 500, "text/plain", "Server error".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                reply = route(route, p, file);
            }
            if (reply == null) {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String text = reply.toString();
            System.out.println("<- " + route + " " + text);
            send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "Server error".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String body, Map<String, String> p) {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Puts the text fields into p and returns the bytes of the part named "file", if any. */
    private static byte[] parseMultipart(byte[] body, String type, Map<String, String> p) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        String delim = "--" + boundary;
        String s = new String(body, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("\\bname=\"([^\"]*)\"");
        byte[] file = null;
        int pos = s.indexOf(delim);
        while (pos >= 0 && !s.startsWith("--", pos + delim.length())) {
            int next = s.indexOf(delim, pos + delim.length());
            if (next < 0) {
                break;
            }
            String part = s.substring(pos + delim.length(), next);
            part = part.startsWith("\r\n") ? part.substring(2) : part.startsWith("\n") ? part.substring(1) : part;
            int sep = part.indexOf("\r\n\r\n");
            int sepLength = 4;
            if (sep < 0) {
                sep = part.indexOf("\n\n");
                sepLength = 2;
            }
            if (sep >= 0) {
                String headers = part.substring(0, sep);
                String value = part.substring(sep + sepLength);
                value = value.endsWith("\r\n") ? value.substring(0, value.length() - 2)
                        : value.endsWith("\n") ? value.substring(0, value.length() - 1) : value;
                Matcher m = name.matcher(headers);
                String field = m.find() ? m.group(1) : "";
                if (headers.contains("filename=")) {
                    if (field.equals("file") && !value.isEmpty()) {
                        file = value.getBytes(StandardCharsets.ISO_8859_1);
                    }
                } else {
                    p.put(field, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
        return file;
    }

    private JSONObject route(String route, Map<String, String> p, byte[] file) {
        switch (route) {
            case "users/android_timezone": {
                String url = base.substring(0, base.length() - API.length()) + GEO;
                return ok("Time zone service", "timezone_url", url, "params", obj("timezone_url", url));
            }
            case "users/registration": return registration(p);
            case "users/otp_verified":
            case "users/login-verified": return otpVerified(p);
            case "users/login": return login(p);
            case "users/forgot-password": {
                User u = byUsername(get(p, "username"));
                return u == null ? fail("No account found with this username")
                        : ok("A link to reset your password has been sent to " + u.email);
            }
            case "users/forgot-username": {
                for (User u : users.values()) {
                    if (u.email.equalsIgnoreCase(get(p, "email"))) {
                        return ok("Your username has been sent to " + u.email);
                    }
                }
                return fail("No account found with this email");
            }
            case "users/device": {
                User u = users.get(get(p, "user_id"));
                if (u == null) {
                    return fail("User not found");
                }
                u.deviceToken = get(p, "device_token");
                return ok("Device token saved");
            }
            case "users/change-password": return changePassword(p);
            case "users/time-zone": {
                JSONArray list = new JSONArray();
                for (String[] z : ZONES) {
                    list.put(obj("timezone_location", z[0], "gmt", z[1], "timezone_name", z[0], "time_zone", z[1]));
                }
                return ok("Time zones", "params", list);
            }
            case "users/set-time-zone": {
                User u = users.get(get(p, "user_id"));
                if (u == null) {
                    return fail("User not found");
                }
                u.timezoneName = get(p, "timezone_name");
                u.timezone = get(p, "time_zone");
                return ok("Time zone saved");
            }
            case "users/get": {
                User u = users.get(get(p, "user_id"));
                return u == null ? fail("User not found") : ok("User details", "params", obj("user_id", u.id,
                        "first_name", u.firstName, "last_name", u.lastName, "username", u.username,
                        "email", u.email, "mobile_no", u.mobile, "gateway_mac_address", u.gatewayMac,
                        "timezone_name", u.timezoneName));
            }
            case "users/edit-name": {
                User u = users.get(get(p, "user_id"));
                if (u == null) {
                    return fail("User not found");
                }
                u.firstName = get(p, "first_name");
                u.lastName = get(p, "last_name");
                return ok("Name updated");
            }
            case "users/logout": {
                User u = users.get(get(p, "user_id"));
                if (u == null) {
                    return fail("User not found");
                }
                u.deviceToken = "";
                return ok("Logged out");
            }
            case "users/delete": {
                User u = users.remove(get(p, "user_id"));
                if (u == null) {
                    return fail("User not found");
                }
                sensors.values().removeIf(s -> s.userId.equals(u.id));
                presets.values().removeIf(pr -> u.id.equals(pr.userId));
                alerts.removeIf(a -> a.userId.equals(u.id));
                return ok("Account deleted");
            }
            case "sensors/found": return sensorsFound(p);
            case "sensors/add": return addSensor(p, file);
            case "sensors/getall": {
                JSONArray list = new JSONArray();
                for (Sensor s : sensors.values()) {
                    if (s.userId.equals(get(p, "user_id"))) {
                        User u = users.get(s.userId);
                        list.put(obj("user_sensor_id", s.id, "sensor_name", s.name, "sensor_mac_address", s.mac,
                                "gateway_mac_address", s.gatewayMac, "gateway_sensor_code", s.code,
                                "sensor_image", s.image, "sensor_thumb_image", s.image,
                                "real_image_name", s.realImage, "sensor_active", s.active,
                                "user_gateway_id", u == null ? "" : u.userGatewayId));
                    }
                }
                return list.length() == 0 ? fail("No sensors added yet") : ok("Sensors", "params", list);
            }
            case "users/sensor-getAll": return sensorUpdateList(p);
            case "users/get-all-version": return versions(p);
            case "users/gateway-get":
            case "users/gateway-version":
            case "users/gateway-version-fail": return gatewayUpdate(route, p);
            case "sensor-notifications/notify-get": return notifyGet(p);
            case "sensor-notifications/notify-delete": {
                boolean removed = alerts.removeIf(a -> a.id.equals(get(p, "notify_id")));
                return removed ? ok("Notification deleted") : fail("Notification not found");
            }
            case "sensor-notifications/notify-delete-all": {
                alerts.removeIf(a -> a.userId.equals(get(p, "user_id")));
                return ok("All notifications deleted");
            }
            case "sensor-notifications/notify-mail": {
                User u = users.get(get(p, "user_id"));
                if (u == null) {
                    return fail("User not found");
                }
                int count = 0;
                for (Alert a : alerts) {
                    if (a.userId.equals(u.id)) {
                        count++;
                    }
                }
                return count == 0 ? fail("There are no notifications to send")
                        : ok(count + " notifications sent to " + u.email);
            }
            case "sensor-presets/getAll": return presetList(p);
            case "sensor-presets/delete": {
                Preset pr = presets.get(get(p, "preset_id"));
                if (pr == null || pr.userId == null || !pr.userId.equals(get(p, "user_id"))) {
                    return fail("This preset cannot be deleted");
                }
                presets.remove(pr.id);
                for (Sensor s : sensors.values()) {
                    if (s.presetId.equals(pr.id)) {
                        s.presetId = "";
                    }
                }
                return ok("Preset deleted");
            }
            case "sensor-presets/get": {
                Preset pr = presets.get(get(p, "preset_id"));
                if (pr == null) {
                    return fail("Preset not found");
                }
                JSONObject params = obj("preset_id", pr.id, "preset_name", pr.name, "preset_flag", pr.userId == null ? "2" : "1");
                putAll(params, pr.options);
                return ok("Preset", "params", params);
            }
            default:
                break;
        }
        // The remaining paths all act on one of the user's sensors.
        if (!isSensorRoute(route)) {
            return null;
        }
        Sensor s = findSensor(p);
        if (s == null) {
            return fail("Sensor not found");
        }
        return sensorRoute(route, s, p);
    }

    private static boolean isSensorRoute(String route) {
        return route.startsWith("sensors/") || route.startsWith("sensor-options/")
                || route.startsWith("sensor-presets/") || route.startsWith("sensor-notifications/")
                || route.equals("users/sensor-version") || route.equals("users/sensor-get")
                || route.equals("users/sensor-version-fail");
    }

    private JSONObject sensorRoute(String route, Sensor s, Map<String, String> p) {
        switch (route) {
            case "sensors/getenable": {
                String low = battery(s) < 10 ? "Yes" : "No";
                return ok("Sensor", "params", obj("is_enabled", s.active, "sensor_active", s.active,
                        "battery_status_enable", s.batterySaving, "is_status", s.batterySaving,
                        "battery_status_off", low, "sensor_thumb_image", s.image, "sensor_image", s.image));
            }
            case "sensors/enable":
                s.active = get(p, "is_enabled").equalsIgnoreCase("Yes") ? "Yes" : "No";
                return ok(s.active.equals("Yes") ? "Sensor enabled" : "Sensor disabled");
            case "sensors/getdeafult":
                notifications(s);
                return ok("Default settings ready");
            case "sensors/save_battery": {
                s.batterySaving = get(p, "is_status").equalsIgnoreCase("Yes") ? "Yes" : "No";
                String text = s.batterySaving.equals("Yes")
                        ? "Battery saving mode is on. Light and proximity monitoring and the LED and sound alerts are paused."
                        : "Battery saving mode is off.";
                return ok(text, "params", text, "sensor_available", available(s));
            }
            case "sensors/delete":
                sensors.remove(s.id);
                return ok("Sensor deleted");
            case "sensors/getstatus": return status(s);
            case "sensors/getheartbeat":
                return ok("Refresh rate", "params", obj("battery_status", String.valueOf(battery(s)),
                        "heart_beat_code", s.heartBeat, "gateway_mac_address", s.gatewayMac, "user_id", s.userId,
                        "user_sensor_id", s.id, "sensor_life_span", String.valueOf(lifeSpan(s.heartBeat))));
            case "sensors/setheartbeat":
                s.heartBeat = get(p, "heart_beat_code");
                return ok("Refresh rate saved", "life_span", obj("sensor_life_span", String.valueOf(lifeSpan(s.heartBeat))),
                        "sensor_available", available(s));
            case "sensors/getcalendar": {
                User u = users.get(s.userId);
                return ok("Calendar", "params", obj("is_calendar_enabled", s.calendarEnabled, "repeat_as", s.repeatAs,
                        "schedule_start", s.start, "schedule_end", s.end, "sensor_id", s.sensorId,
                        "timezone_name", s.calendarZoneName.isEmpty() && u != null ? u.timezoneName : s.calendarZoneName,
                        "timezone", s.calendarZone.isEmpty() && u != null ? u.timezone : s.calendarZone,
                        "gateway_mac_address", s.gatewayMac, "user_id", s.userId));
            }
            case "sensors/setcalendar":
                s.calendarEnabled = get(p, "is_calendar_enabled");
                s.start = seconds(get(p, "schedule_start"));
                s.end = seconds(get(p, "schedule_end"));
                s.repeatAs = get(p, "repeat_as");
                s.calendarZone = get(p, "time_zone");
                s.calendarZoneName = get(p, "timezone_name");
                return ok("Calendar saved");
            case "sensor-notifications/add": {
                Map<String, String> n = notifications(s);
                for (String k : NOTIFY_KEYS) {
                    n.put(k, get(p, k));
                }
                return ok("Notification settings saved");
            }
            case "sensor-notifications/get": {
                JSONObject params = obj("id", s.id);
                putAll(params, notifications(s));
                return ok("Notification settings", "params", put(params, "battery_status_enable", s.batterySaving));
            }
            case "sensor-options/get": return ok("Sensor options", "params", optionParams(s), "sensor_status", obj(
                    "light_status", String.valueOf(light()), "humidity_status", humidity() + "%",
                    "temperature_status", String.valueOf(temperature(s)), "proximity_status", String.valueOf(proximity()),
                    "battery_status_enable", s.batterySaving, "temperature_status_value", String.valueOf(temperature(s))));
            case "sensor-options/add":
                copyOptions(p, s.options);
                s.presetId = "";
                return ok("Settings saved", "params", obj("sensor_available", available(s)));
            case "sensor-presets/add": {
                Preset pr = new Preset();
                pr.id = next();
                pr.userId = s.userId;
                pr.name = get(p, "preset_name");
                pr.options.putAll(s.options);
                copyOptions(p, pr.options);
                presets.put(pr.id, pr);
                s.presetId = pr.id;
                s.options.putAll(pr.options);
                return ok("Preset saved", "params", obj("preset_id", pr.id, "preset_name", pr.name, "preset_flag", "1"));
            }
            case "sensor-presets/update": {
                Preset pr = presets.get(get(p, "preset_id"));
                if (pr == null) {
                    return fail("Preset not found");
                }
                if (pr.userId != null) {
                    copyOptions(p, pr.options);
                }
                copyOptions(p, s.options);
                s.presetId = pr.id;
                return ok("Settings saved", "params", obj("sensor_available", available(s)));
            }
            case "sensor-presets/edit-name": {
                Preset pr = presets.get(get(p, "preset_id"));
                if (pr == null || pr.userId == null) {
                    return fail("This preset cannot be renamed");
                }
                pr.name = get(p, "preset_name");
                copyOptions(p, pr.options);
                return ok("Preset renamed");
            }
            case "sensor-presets/save": {
                Preset pr = presets.get(get(p, "preset_id"));
                if (pr == null) {
                    return fail("Preset not found");
                }
                s.presetId = pr.id;
                s.options.putAll(pr.options);
                return ok("Preset " + pr.name + " applied", "params", put(optionParams(s), "sensor_available", available(s)));
            }
            case "sensor-presets/updateTeach":
                if (get(p, "teach_status").equalsIgnoreCase("On")) {
                    s.teachType = get(p, "teach_status_type");
                    s.teachPolls = 0;
                    s.teachValue = -1;
                } else {
                    s.teachType = null;
                    s.teachPolls = -1;
                }
                return ok("Teach mode " + get(p, "teach_status"));
            case "sensor-presets/reRecorded":
                s.teachType = get(p, "teach_sensor_type");
                s.teachPolls = 0;
                s.teachValue = -1;
                return ok("Recording again");
            case "sensor-presets/recorded": return recorded(s);
            case "sensor-presets/saveTeach": return saveTeach(s);
            case "users/sensor-version":
                s.updateStatus = "Pending";
                s.polls = 0;
                s.fail = failNext;
                failNext = false;
                return ok("Sensor update started");
            case "users/sensor-get":
                if (s.updateStatus.equals("Pending") && ++s.polls > 2) {
                    s.updateStatus = s.fail ? "Failure" : "Updated";
                    if (!s.fail) {
                        s.version = sensorVersion;
                    }
                }
                return ok("Update status", "params", new JSONArray().put(obj("update_version_status",
                        s.updateStatus.isEmpty() ? sensorState(s) : s.updateStatus)));
            case "users/sensor-version-fail":
                s.updateStatus = "Failure";
                return ok("Update failure recorded");
            default:
                return null;
        }
    }

    // ---- accounts ----

    private JSONObject registration(Map<String, String> p) {
        if (byUsername(get(p, "username")) != null) {
            return fail("This username is already taken");
        }
        User u = new User();
        u.id = next();
        u.firstName = get(p, "first_name");
        u.lastName = get(p, "last_name");
        u.username = get(p, "username");
        u.password = get(p, "password");
        u.email = get(p, "email");
        u.mobile = get(p, "mobile_no");
        u.deviceToken = get(p, "device_token");
        String zone = get(p, "time_zone");
        int star = zone.indexOf('*');
        u.timezoneName = star < 0 ? zone : zone.substring(0, star);
        u.timezone = star < 0 ? "" : zone.substring(star + 1);
        u.gatewayMac = get(p, "gateway_mac_address");
        u.userGatewayId = next();
        u.otp = String.format("%04d", random.nextInt(10000));
        if (!gateways.containsKey(u.gatewayMac)) {
            Gateway g = new Gateway();
            g.id = next();
            g.masterId = next();
            g.mac = u.gatewayMac;
            gateways.put(g.mac, g);
        }
        users.put(u.id, u);
        System.out.println("OTP for " + u.username + ": " + u.otp);
        return ok("Registered. Enter the verification code sent to your phone", "params", session(u));
    }

    private JSONObject otpVerified(Map<String, String> p) {
        User u = users.get(get(p, "user_id"));
        if (u == null || !u.otp.equals(get(p, "otp_verified"))) {
            return fail("Invalid verification code");
        }
        u.verified = true;
        return ok("Your account is verified");
    }

    private JSONObject login(Map<String, String> p) {
        User u = byUsername(get(p, "username"));
        if (u == null || !u.password.equals(get(p, "password"))) {
            return fail("Invalid username or password");
        }
        u.deviceToken = get(p, "device_token");
        return ok("Login successful", "params", session(u));
    }

    private JSONObject session(User u) {
        Gateway g = gateways.get(u.gatewayMac);
        int count = 0;
        for (Sensor s : sensors.values()) {
            if (s.userId.equals(u.id)) {
                count++;
            }
        }
        return obj("user_id", u.id, "username", u.username, "email", u.email, "first_name", u.firstName,
                "last_name", u.lastName, "mobile_no", u.mobile, "sensorCount", String.valueOf(count),
                "otp_verified_status", u.verified ? "Yes" : "No",
                "gateways_info", new JSONArray().put(obj("gateway_id", g.id, "user_gateway_id", u.userGatewayId,
                        "gateway_mac_address", g.mac, "master_gateway_id", g.masterId)),
                "time_zone", u.timezone, "timezone_name", u.timezoneName);
    }

    private JSONObject changePassword(Map<String, String> p) {
        User u = users.get(get(p, "user_id"));
        if (u == null || !u.password.equals(get(p, "old_password"))) {
            return fail("Your old password is not correct");
        }
        if (!get(p, "new_password").equals(get(p, "retype_password"))) {
            return fail("The new passwords do not match");
        }
        u.password = get(p, "new_password");
        return ok("Your password has been changed");
    }

    private User byUsername(String username) {
        for (User u : users.values()) {
            if (u.username.equalsIgnoreCase(username)) {
                return u;
            }
        }
        return null;
    }

    // ---- sensors ----

    /** The sensors the gateway reports nearby: made up from its serial, "Sensor 1" upwards. */
    private List<Map<String, String>> discoveredSensors(String gatewayMac) {
        List<Map<String, String>> list = new ArrayList<>();
        Gateway g = gateways.get(gatewayMac);
        int h = gatewayMac.hashCode();
        for (int i = 1; i <= discovered.getOrDefault(gatewayMac, 2); i++) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("sensor_name", "Sensor " + i);
            m.put("sensor_mac_address", String.format("5C:%02X:%02X:%02X:%02X:%02X",
                    h >>> 24 & 0xff, h >>> 16 & 0xff, h >>> 8 & 0xff, h & 0xff, i));
            m.put("gateway_sensor_code", String.format("%02d", i));
            m.put("sensor_id", (g == null ? "0" : g.id) + String.format("%02d", i));
            list.add(m);
        }
        return list;
    }

    private JSONObject sensorsFound(Map<String, String> p) {
        String mac = get(p, "gateway_mac_address");
        for (Gateway g : gateways.values()) {
            if (mac.isEmpty() && g.masterId.equals(get(p, "master_gateway_id"))) {
                mac = g.mac;
            }
        }
        List<Map<String, String>> found = discoveredSensors(mac);
        if (!gateways.containsKey(mac) || found.isEmpty()) {
            return fail("No sensors were found near your gateway");
        }
        JSONArray list = new JSONArray();
        for (Map<String, String> m : found) {
            String registered = "No";
            for (Sensor s : sensors.values()) {
                if (s.mac.equals(m.get("sensor_mac_address"))) {
                    registered = "Yes";
                }
            }
            JSONObject item = new JSONObject(m);
            list.put(put(item, "sensor_register", registered));
        }
        return ok("Sensors found", "sensorFound", String.valueOf(found.size()), "params", list);
    }

    /** Adds the sensor, or renames / re-images it when this user already has that mac address. */
    private JSONObject addSensor(Map<String, String> p, byte[] file) {
        String userId = get(p, "user_id");
        if (!users.containsKey(userId)) {
            return fail("User not found");
        }
        Sensor s = null;
        for (Sensor x : sensors.values()) {
            if (x.userId.equals(userId) && x.mac.equals(get(p, "sensor_mac_address"))) {
                s = x;
            }
        }
        boolean added = s == null;
        if (added) {
            s = new Sensor();
            s.id = next();
            s.userId = userId;
            s.mac = get(p, "sensor_mac_address");
            s.gatewayMac = get(p, "gateway_mac_address");
            s.code = get(p, "gateway_sensor_code");
            s.sensorId = s.id;
            for (Map<String, String> m : discoveredSensors(s.gatewayMac)) {
                if (m.get("sensor_mac_address").equals(s.mac)) {
                    s.sensorId = m.get("sensor_id");
                }
            }
            sensors.put(s.id, s);
        }
        s.name = get(p, "sensor_name");
        if (file != null) {
            s.realImage = "sensor_" + s.id + "_" + next() + ".jpg";
            uploads.put(s.realImage, file);
            s.image = base + "uploads/" + s.realImage;
        } else if (get(p, "file_name_web").equalsIgnoreCase("No")) {
            s.realImage = "";
            s.image = "";
        }
        return ok(added ? "Sensor added" : "Sensor updated", "sensorData",
                obj("gateway_sensor_code", s.code, "user_sensor_id", s.id));
    }

    /** By user_sensor_id when sent, otherwise by the user's sensor with that mac address. */
    private Sensor findSensor(Map<String, String> p) {
        Sensor s = sensors.get(get(p, "user_sensor_id"));
        if (s != null) {
            return s;
        }
        for (Sensor x : sensors.values()) {
            if (x.userId.equals(get(p, "user_id")) && x.mac.equals(get(p, "sensor_mac_address"))) {
                return x;
            }
        }
        return null;
    }

    private JSONObject status(Sensor s) {
        long now = System.currentTimeMillis();
        long interval = heartBeatSeconds(s.heartBeat) * 1000L;
        long last = now - now % interval;
        boolean fahrenheit = s.options.get("temperature_unit").equalsIgnoreCase("F");
        double c = celsius();
        String other = fahrenheit ? String.format(Locale.US, "%.1f", c) : String.format(Locale.US, "%.1f", c * 9 / 5 + 32);
        return ok("Sensor status", "params", obj("last_online_on", format(last), "next_update_on", format(last + interval),
                "status", s.active.equals("Yes") ? "Online" : "Offline",
                "motion_status", motion() > 5 ? "Motion detected" : "No motion",
                "temperature_status", String.valueOf(temperature(s)), "temperature_unit", fahrenheit ? "F" : "C",
                "tmp_temperature_status", other, "light_status", String.valueOf(light()),
                "proximity_status_new", proximity() + " " + s.options.get("proximity_unit"),
                "humidity_status", humidity() + "%", "battery_status", battery(s) + "%",
                "proximity_unit", s.options.get("proximity_unit")));
    }

    private JSONObject recorded(Sensor s) {
        if (s.teachPolls < 0) {
            return ok("Teach mode is off", "params", obj("teach_status", "Off"));
        }
        s.teachPolls++;
        if (s.teachPolls <= 2) {
            return ok("Sensor is ready", "params", obj("teach_status", "Ready"));
        }
        if (s.teachValue < 0) {
            s.teachValue = s.teachType.equalsIgnoreCase("Light") ? light()
                    : s.teachType.equalsIgnoreCase("Motion") ? motion() : proximity();
        }
        String value = String.valueOf(s.teachValue);
        return ok("Recorded", "params", obj("teach_status", "Recorded", "light_status", value,
                "motion_status", value, "proximity_teach_status", value));
    }

    /** Returns the sensor's options with the recorded value applied; the app saves them later. */
    private JSONObject saveTeach(Sensor s) {
        if (s.teachValue < 0 || s.teachType == null) {
            return fail("Nothing has been recorded yet");
        }
        Map<String, String> o = new LinkedHashMap<>(s.options);
        int v = s.teachValue;
        if (s.teachType.equalsIgnoreCase("Light")) {
            o.put("is_light_enabled", "Yes");
            o.put("light_min", String.valueOf(Math.max(0, v - 100)));
            o.put("light_max", String.valueOf(Math.min(1000, v + 100)));
        } else if (s.teachType.equalsIgnoreCase("Motion")) {
            o.put("is_motion_enabled", "Yes");
            o.put("motion_max", String.valueOf(v));
        } else {
            o.put("is_proximity_enabled", "Yes");
            o.put("proximity_start", String.valueOf(Math.max(0, v - 1)));
            o.put("proximity_end", String.valueOf(Math.min(10, v + 1)));
        }
        s.teachType = null;
        s.teachPolls = -1;
        JSONObject params = obj("preset_name", "", "user_sensor_preset_id", "", "is_flood_enabled",
                o.get("flood_enabled"), "preset_flag", "0");
        for (String k : OPTION_KEYS) {
            put(params, k, o.get(k));
        }
        return ok("Teach values ready", "params", params);
    }

    // ---- presets and options ----

    private static Map<String, String> defaultOptions() {
        String[] values = {"Yes", "1", "1", "Start", "Yes", "0", "2", "No", "1", "2", "Yes", "0", "15", "C",
                "In Range", "No", "1", "5", "Meters", "In Range"};
        Map<String, String> o = new LinkedHashMap<>();
        for (int i = 0; i < OPTION_KEYS.length; i++) {
            o.put(OPTION_KEYS[i], values[i]);
        }
        o.put("flood_enabled", "No");
        o.put("moisture_detect_if", "In Range");
        return o;
    }

    /** Copies the option keys the request carries; flood_sensor_enabled is stored as flood_enabled. */
    private static void copyOptions(Map<String, String> p, Map<String, String> o) {
        for (String k : OPTION_KEYS) {
            if (p.containsKey(k)) {
                o.put(k, p.get(k));
            }
        }
        if (p.containsKey("flood_sensor_enabled")) {
            o.put("flood_enabled", p.get("flood_sensor_enabled"));
        }
        if (p.containsKey("moisture_detect_if")) {
            o.put("moisture_detect_if", p.get("moisture_detect_if"));
        }
    }

    private void builtIn(String name, String master, String... values) {
        Preset pr = new Preset();
        pr.id = next();
        pr.name = name;
        pr.master = master;
        for (String k : OPTION_KEYS) {
            if (k.startsWith("is_")) {
                pr.options.put(k, "No");
            }
        }
        for (int i = 0; i < values.length; i += 2) {
            pr.options.put(values[i], values[i + 1]);
        }
        presets.put(pr.id, pr);
    }

    private JSONObject optionParams(Sensor s) {
        Preset pr = presets.get(s.presetId);
        JSONObject params = obj("preset_name", pr == null ? "" : pr.name, "user_sensor_preset_id", pr == null ? "" : pr.id,
                "master_preset_id", pr != null && pr.userId == null ? pr.id : "",
                "preset_flag", pr == null ? "0" : pr.userId == null ? "2" : "1");
        putAll(params, s.options);
        return params;
    }

    private JSONObject presetList(Map<String, String> p) {
        Sensor s = findSensor(p);
        String current = s == null ? "" : s.presetId;
        JSONArray own = new JSONArray();
        JSONArray builtIn = new JSONArray();
        for (Preset pr : presets.values()) {
            String visible = pr.id.equals(current) ? "active" : "inactive";
            if (pr.userId == null) {
                builtIn.put(obj("preset_name", pr.name, "preset_id", pr.id, "preset_visible", visible, "master_preset", pr.master));
            } else if (pr.userId.equals(get(p, "user_id"))) {
                own.put(obj("preset_name", pr.name, "preset_id", pr.id, "preset_visible", visible));
            }
        }
        return ok("Presets", "params", obj("preset", own, "oval_preset", builtIn));
    }

    private Map<String, String> notifications(Sensor s) {
        if (s.notify == null) {
            User u = users.get(s.userId);
            s.notify = new LinkedHashMap<>();
            for (String k : NOTIFY_KEYS) {
                s.notify.put(k, k.endsWith("_enabled") || k.startsWith("enable_") ? "No" : "");
            }
            s.notify.put("active_device_token", u == null ? "" : u.deviceToken);
            s.notify.put("push_enabled", "Yes");
            s.notify.put("notify_to", "All");
        }
        return s.notify;
    }

    private JSONObject notifyGet(Map<String, String> p) {
        User u = users.get(get(p, "user_id"));
        List<Alert> mine = new ArrayList<>();
        for (int i = alerts.size() - 1; i >= 0; i--) {
            if (u != null && alerts.get(i).userId.equals(u.id)) {
                mine.add(alerts.get(i));
            }
        }
        if (mine.isEmpty()) {
            return fail("No notifications yet");
        }
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(get(p, "page")));
        } catch (NumberFormatException e) {
            // page 1
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * 10; i < Math.min(page * 10, mine.size()); i++) {
            Alert a = mine.get(i);
            list.put(obj("notify_id", a.id, "created", a.created, "sensor_name", a.sensorName, "status", "Alert",
                    "message", a.message));
        }
        return ok("Notifications", "params", list, "page", obj("total_count", String.valueOf(mine.size())),
                "email", u.email);
    }

    // ---- software updates ----

    private String sensorState(Sensor s) {
        return s.version.equals(sensorVersion) ? "Updated" : "Available";
    }

    private JSONObject versions(Map<String, String> p) {
        String sensorState = "Updated";
        for (Sensor s : sensors.values()) {
            if (s.userId.equals(get(p, "user_id")) && sensorState(s).equals("Available")) {
                sensorState = "Available";
            }
        }
        Gateway g = gateways.get(get(p, "gateway_mac_address"));
        String gatewayState = g != null && !g.version.equals(gatewayVersion) ? "Available" : "Updated";
        return ok("Versions", "params", obj("android_available_version", "Available",
                "android_available_version_no", appVersion, "gateway_version", gatewayState,
                "sensor_version", sensorState, "gateway_version_no", gatewayVersion, "sensor_version_no", sensorVersion));
    }

    private JSONObject sensorUpdateList(Map<String, String> p) {
        JSONArray list = new JSONArray();
        String current = sensorVersion;
        for (Sensor s : sensors.values()) {
            if (s.userId.equals(get(p, "user_id"))) {
                list.put(obj("sensor_mac_address", s.mac, "sensor_name", s.name, "update_version_status",
                        s.updateStatus.equals("Pending") ? "Pending" : sensorState(s), "user_sensor_id", s.id));
                if (s.version.compareTo(current) < 0) {
                    current = s.version;
                }
            }
        }
        if (list.length() == 0) {
            return fail("No sensors added yet");
        }
        return ok("Sensors", "params", list, "versions", obj("current_version", current, "new_sensor_version", sensorVersion));
    }

    private JSONObject gatewayUpdate(String route, Map<String, String> p) {
        Gateway g = gateways.get(get(p, "gateway_mac_address"));
        if (g == null) {
            return fail("Gateway not found");
        }
        if (route.equals("users/gateway-version")) {
            g.updateStatus = "Pending";
            g.polls = 0;
            g.fail = failNext;
            failNext = false;
            return ok("Gateway update started", "params", obj("update_version_status", g.updateStatus));
        }
        if (route.equals("users/gateway-version-fail")) {
            g.updateStatus = "Failure";
            return ok("Update failure recorded");
        }
        if (g.updateStatus.equals("Pending") && ++g.polls > 2) {
            g.updateStatus = g.fail ? "Failure" : "Updated";
            if (!g.fail) {
                g.version = gatewayVersion;
            }
        }
        String state = g.updateStatus.equals("Pending") ? "Pending"
                : g.version.equals(gatewayVersion) ? "Updated" : g.updateStatus.equals("Failure") ? "Failure" : "Available";
        return ok("Gateway", "params", obj("current_gateway_version", g.version, "gateway_mac_address", g.mac,
                "new_gateway_version", gatewayVersion, "update_version_status", state));
    }

    // ---- readings made up from the clock (a 10-minute cycle) ----

    private static double phase() {
        return (System.currentTimeMillis() / 1000 % 600) / 600.0 * 2 * Math.PI;
    }

    private static double celsius() {
        return 21 + 3 * Math.sin(phase());
    }

    private static int temperature(Sensor s) {
        double c = celsius();
        return (int) Math.round(s.options.get("temperature_unit").equalsIgnoreCase("F") ? c * 9 / 5 + 32 : c);
    }

    private static int light() {
        return (int) Math.round(400 + 300 * Math.sin(phase()));
    }

    private static int humidity() {
        return (int) Math.round(45 + 10 * Math.cos(phase()));
    }

    private static int proximity() {
        return (int) (1 + System.currentTimeMillis() / 30000 % 5);
    }

    private static int motion() {
        return (int) (1 + System.currentTimeMillis() / 20000 % 10);
    }

    /** Starts at 95 and drops one point every 100 refreshes since the sensor was added, down to 5. */
    private static int battery(Sensor s) {
        long refreshes = (System.currentTimeMillis() - s.added) / 1000 / heartBeatSeconds(s.heartBeat);
        return (int) Math.max(5, 95 - refreshes / 100);
    }

    private static int heartBeatSeconds(String code) {
        switch (code) {
            case "01": return 10;
            case "09": return 300;
            case "05": return 600;
            case "0B": return 900;
            case "0C": return 1800;
            case "0D": return 3600;
            case "04": return 7200;
            default: return 60;
        }
    }

    /** Days of battery life: longer refresh intervals last longer. */
    private static int lifeSpan(String code) {
        return 30 + heartBeatSeconds(code) / 60;
    }

    private static String available(Sensor s) {
        return s.active.equals("Yes") ? "Your sensor will take the new settings at its next update" : OFFLINE;
    }

    // ---- helpers ----

    private String next() {
        return String.valueOf(nextId++);
    }

    private static String get(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value;
    }

    /** "HH:mm" as sent by the calendar screen becomes "HH:mm:ss". */
    private static String seconds(String time) {
        return time.indexOf(':') == time.lastIndexOf(':') && time.contains(":") ? time + ":00" : time;
    }

    private static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    private static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            put(o, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private static JSONObject put(JSONObject o, String key, Object value) {
        try {
            return o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void putAll(JSONObject o, Map<String, String> values) {
        for (Map.Entry<String, String> e : values.entrySet()) {
            put(o, e.getKey(), e.getValue());
        }
    }

    private static JSONObject ok(String message, Object... keysAndValues) {
        JSONObject o = obj("authCode", "2000", "authMessage", message);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            put(o, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private static JSONObject fail(String message) {
        return obj("authCode", "1000", "authMessage", message);
    }
}
