// Stand-in for the app's own server (which can't be had): part of stubs/server.
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Devices, their users and sign-in, in memory. A device is known by any of its ids (android_id,
 * oaid, imei, app_uuid); ids that many devices share (empty, all zeros, "-1") are ignored.
 *
 * Every device registers as a guest (is_register 0) with a token of its own. Signing in by SMS
 * code or WeChat finds or makes the account (is_register 1) and issues it a new token; the device
 * that signed in is bound to that token, so its next registration answers the account (the app's
 * SplashActivity keeps an is_register 1 answer as its login user). Logging out forgets the token
 * and the binding, and the device is its guest again. A token header the server does not know
 * gets HTTP 401, which the app's ApiManager turns into TokenExpiredBean.
 */
final class AccountApi {

    private static final String REGISTER_PATH = "api/scan/center";

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, User> usersById = new LinkedHashMap<>();
    /** Device id -> the device's guest. */
    private final Map<String, User> usersByDevice = new HashMap<>();
    /** Device id -> the token of the account signed in on it. */
    private final Map<String, String> sessionsByDevice = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, User> usersByWechat = new HashMap<>();
    private final Map<String, String> codesByPhone = new HashMap<>();
    private int nextId = 10001;

    void install(StubServer server) {
        server.route("POST", REGISTER_PATH, this::register);
        server.route("POST", "api/scan/device", this::deviceLogin);
        server.route("POST", "api/sendphonecode", this::sendPhoneCode);
        server.route("POST", "api/scan/loginphone", this::loginPhone);
        server.route("POST", "api/scan/loginthird", this::loginWechat);
        server.route("POST", "api/scan/logout", this::logout);
        server.route("POST", "api/scan/cancelmember", this::cancelMember);
    }

    synchronized int count() {
        return usersById.size();
    }

    /** The code last sent to the phone and not yet used, or null. */
    synchronized String lastCode(String phone) {
        return codesByPhone.get(phone);
    }

    /**
     * The token rule, checked before every endpoint: a token header other than empty or "-1"
     * that the server does not know is answered with HTTP 401, else null. Registration is let
     * through, since it is how a device whose token the server has forgotten gets a new one.
     */
    synchronized Reply refuseUnknownToken(Request request) {
        String token = token(request);
        if (token == null || usersByToken.containsKey(token) || request.path.equals(REGISTER_PATH)) {
            return null;
        }
        return Reply.json(401, StubServer.envelope(ApiException.TOKEN_EXPIRED, "登录已失效，请重新登录", null));
    }

    /**
     * The user a request comes from: the one of its token, else the one named by the user-id
     * header, else the account signed in on the device ids in the headers, else that device's
     * guest; null when none is known.
     */
    synchronized User current(Request request) {
        String token = token(request);
        User user = token == null ? null : usersByToken.get(token);
        if (user == null) {
            user = usersById.get(request.header("user-id"));
        }
        if (user == null) {
            List<String> keys = headerKeys(request);
            String session = findSession(keys);
            user = session != null ? usersByToken.get(session) : findByDevice(keys);
        }
        return user;
    }

    /** The user as the app's UserInfo, with the request's own token when it is this user's. */
    synchronized JsonElement answer(User user, Request request) {
        String token = token(request);
        return answer(user, token != null && usersByToken.get(token) == user ? token : user.token);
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
            user.token = issueToken(user);
        }
        for (String key : keys) {
            usersByDevice.put(key, user);
        }
        String session = findSession(keys);
        if (session != null) {
            return answer(usersByToken.get(session), session);
        }
        return answer(user, user.token);
    }

    /** The user of the request (see {@link #current}). */
    private synchronized JsonElement deviceLogin(Request request) {
        User user = current(request);
        if (user == null) {
            throw new ApiException("unknown device, please register first");
        }
        return answer(user, request);
    }

    /** Form field phone: a new 4-digit code for it (the app has four code boxes), printed here. */
    private synchronized String sendPhoneCode(Request request) {
        String phone = request.param("phone");
        if (phone == null || !phone.trim().matches("1\\d{10}")) {
            throw new ApiException("手机号码格式不正确");
        }
        String code = String.format("%04d", random.nextInt(10000));
        codesByPhone.put(phone.trim(), code);
        System.out.println("stubserver: SMS code for " + phone.trim() + ": " + code);
        return "ok";
    }

    /** Body: the app's LoginPhoneRequest (phone, code). A code is good for one sign-in. */
    private synchronized JsonElement loginPhone(Request request) {
        JsonObject body = request.json();
        String phone = text(body, "phone");
        String code = text(body, "code");
        if (phone == null || code == null || !code.equals(codesByPhone.get(phone.trim()))) {
            throw new ApiException("验证码错误");
        }
        phone = phone.trim();
        codesByPhone.remove(phone);
        User user = usersByPhone.get(phone);
        if (user == null) {
            user = newUser(null, request.header("app-channel-dev"));
            user.is_register = 1;
            user.phone = phone;
            user.mobile = phone;
            usersByPhone.put(phone, user);
        }
        return signIn(user, request);
    }

    /** Body: the app's LoginWXRequest (openid, uid, name, gender, iconurl from the sign-in SDK). */
    private synchronized JsonElement loginWechat(Request request) {
        JsonObject body = request.json();
        String openid = text(body, "openid");
        String wechatId = openid != null && !openid.isEmpty() ? openid : text(body, "uid");
        if (wechatId == null || wechatId.isEmpty()) {
            throw new ApiException("微信授权信息不完整");
        }
        User user = usersByWechat.get(wechatId);
        if (user == null) {
            user = newUser(null, request.header("app-channel-dev"));
            user.is_register = 1;
            user.uid = text(body, "uid");
            user.name = text(body, "name");
            user.gender = text(body, "gender");
            user.iconurl = text(body, "iconurl");
            usersByWechat.put(wechatId, user);
        }
        return signIn(user, request);
    }

    /** Forgets the request's token and the device's binding to it. */
    private synchronized String logout(Request request) {
        String token = token(request);
        User user = token == null ? null : usersByToken.get(token);
        if (user == null || user.is_register != 1) {
            throw new ApiException("未登录");
        }
        usersByToken.remove(token);
        sessionsByDevice.values().removeIf(token::equals);
        if (token.equals(user.token)) {
            user.token = null;
        }
        return "ok";
    }

    /** Deletes the request's user with its tokens; its devices are unregistered. */
    private synchronized String cancelMember(Request request) {
        User user = current(request);
        if (user == null) {
            throw new ApiException("unknown user");
        }
        usersById.remove(user.id);
        usersByToken.values().removeIf(u -> u == user);
        sessionsByDevice.values().removeIf(t -> !usersByToken.containsKey(t));
        usersByDevice.values().removeIf(u -> u == user);
        usersByPhone.values().removeIf(u -> u == user);
        usersByWechat.values().removeIf(u -> u == user);
        return "ok";
    }

    /** A new token for the account, bound to the device the request comes from. */
    private JsonElement signIn(User user, Request request) {
        String token = issueToken(user);
        user.token = token;
        for (String key : requestingDevice(request)) {
            sessionsByDevice.put(key, token);
        }
        return answer(user, token);
    }

    /** The device ids in the headers, and those the requesting guest registered with. */
    private List<String> requestingDevice(Request request) {
        List<String> keys = headerKeys(request);
        User requester = current(request);
        for (Map.Entry<String, User> entry : usersByDevice.entrySet()) {
            if (entry.getValue() == requester && !keys.contains(entry.getKey())) {
                keys.add(entry.getKey());
            }
        }
        return keys;
    }

    private String issueToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(token, user);
        return token;
    }

    private User newUser(String appUuid, String channelDev) {
        User user = new User();
        user.id = String.valueOf(nextId++);
        user.user_id = user.id;
        user.app_uuid = appUuid;
        user.app_channel_dev = channelDev != null && channelDev.matches("\\d{1,9}")
                ? Integer.parseInt(channelDev) : 0;
        user.register_time = System.currentTimeMillis();
        usersById.put(user.id, user);
        return user;
    }

    /** ad_vipnums counts the reward ads watched today: a new day starts it at 0 again. */
    static int adsToday(User user) {
        long today = LocalDate.now().toEpochDay();
        if (user.adDay != today) {
            user.adDay = today;
            user.ad_vipnums = 0;
        }
        return user.ad_vipnums;
    }

    private JsonElement answer(User user, String token) {
        adsToday(user);
        user.response_time = System.currentTimeMillis();
        JsonObject json = gson.toJsonTree(user).getAsJsonObject();
        json.addProperty("token", token);
        return json;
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

    private String findSession(List<String> keys) {
        for (String key : keys) {
            String token = sessionsByDevice.get(key);
            if (token != null && usersByToken.containsKey(token)) {
                return token;
            }
        }
        return null;
    }

    private static List<String> headerKeys(Request request) {
        return deviceKeys(request.header("androidid"), request.header("oaid"), request.header("imei"), null);
    }

    /** The token header, or null when it is absent, empty or "-1" (the app's "no user"). */
    private static String token(Request request) {
        String token = request.header("token");
        return token == null || token.trim().isEmpty() || token.trim().equals("-1") ? null : token.trim();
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
