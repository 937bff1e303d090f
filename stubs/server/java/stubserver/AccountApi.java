// Stand-in for the app's own server (which can't be had): part of stubs/server.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Devices and their users, in memory. A device is known by any of its ids (android_id, oaid,
 * imei, app_uuid); ids that many devices share (empty, all zeros, "-1") are ignored.
 */
final class AccountApi {

    private final Gson gson = new Gson();
    private final Map<String, User> usersById = new LinkedHashMap<>();
    private final Map<String, User> usersByDevice = new HashMap<>();
    private int nextId = 10001;

    void install(StubServer server) {
        server.route("POST", "api/scan/center", this::register);
        server.route("POST", "api/scan/device", this::deviceLogin);
    }

    synchronized int count() {
        return usersById.size();
    }

    /** Body: the app's RegisterRequest. A device seen before gets its user back. */
    private synchronized JsonElement register(Request request) {
        JsonObject body = request.json();
        List<String> keys = deviceKeys(text(body, "android_id"), text(body, "oaid"),
                text(body, "imei"), text(body, "app_uuid"));
        if (keys.isEmpty()) {
            throw new ApiException("no device id in the request");
        }
        User user = findByDevice(keys);
        if (user == null) {
            user = newUser(text(body, "app_uuid"), text(body, "app_channel_dev"));
        }
        for (String key : keys) {
            usersByDevice.put(key, user);
        }
        return answer(user);
    }

    /** The user named by the user-id header, else the one of the device ids in the headers. */
    private synchronized JsonElement deviceLogin(Request request) {
        User user = usersById.get(request.header("user-id"));
        if (user == null) {
            user = findByDevice(deviceKeys(request.header("androidid"), request.header("oaid"),
                    request.header("imei"), null));
        }
        if (user == null) {
            throw new ApiException("unknown device, please register first");
        }
        return answer(user);
    }

    private User newUser(String appUuid, String channelDev) {
        User user = new User();
        user.id = String.valueOf(nextId++);
        user.user_id = user.id;
        user.token = UUID.randomUUID().toString().replace("-", "");
        user.app_uuid = appUuid;
        user.app_channel_dev = channelDev != null && channelDev.matches("\\d{1,9}")
                ? Integer.parseInt(channelDev) : 0;
        user.register_time = System.currentTimeMillis();
        usersById.put(user.id, user);
        return user;
    }

    private JsonElement answer(User user) {
        user.response_time = System.currentTimeMillis();
        return gson.toJsonTree(user);
    }

    private User findByDevice(List<String> keys) {
        for (String key : keys) {
            User user = usersByDevice.get(key);
            if (user != null) {
                return user;
            }
        }
        return null;
    }

    private static List<String> deviceKeys(String androidId, String oaid, String imei, String appUuid) {
        List<String> keys = new ArrayList<>();
        addKey(keys, "android_id", androidId);
        addKey(keys, "oaid", oaid);
        addKey(keys, "imei", imei);
        addKey(keys, "app_uuid", appUuid);
        return keys;
    }

    private static void addKey(List<String> keys, String kind, String value) {
        if (value == null) {
            return;
        }
        String v = value.trim();
        if (v.isEmpty() || v.equals("-1") || v.equalsIgnoreCase("null")
                || v.equalsIgnoreCase("unknown") || v.matches("[0\\-:]+")) {
            return;
        }
        keys.add(kind + ":" + v);
    }

    private static String text(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? null : value.getAsString();
    }
}
