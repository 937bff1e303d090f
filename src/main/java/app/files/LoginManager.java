/*
 * Keeps both users in static fields that load fills lazily from preferences, and every reader and
 * writer calls load first. Writers update their field, persist it asynchronously through
 * writeUser, then call applyHeaders so that ApiManager's user id and token match getUserInfo. Many
 * public methods are aliases. setUserInfo, saveUser and saveRegisteredUser all set the login user,
 * saveGuestUser and setTempUserInfo set the device user, and isMember and isCouponUsed both come
 * down to isVip.
 */
package app.files;

import android.text.TextUtils;

import com.ft.scanner.bean.response.UserInfo;

import app.net.ApiManager;
import app.prefs.PreferenceStore;
import app.util.GsonUtils;

/**
 * Holds two users, each kept as JSON in the "global" preference file:
 * the login user (an account signed in by phone or WeChat, or a device the server reports as
 * registered) and the device user (the guest this device registered as). Logged in means a login
 * user is held. The current user is the login user if there is one, else the device user; the
 * user-id and token request headers follow it after every change.
 */
public class LoginManager {

    /**
     * Private keys in the same "global" file as SettingKeys; values must stay distinct from those.
     */
    private static final String KEY_LOGIN_USER = "LOGIN_USER_INFO";
    private static final String KEY_DEVICE_USER = "DEVICE_USER_INFO";

    /**
     * Null while logged out.
     */
    private static UserInfo loginUser;
    /**
     * Null until the device user has been set.
     */
    private static UserInfo deviceUser;
    /**
     * Both users are read from disk once, on first use; after that the fields are the truth.
     */
    private static boolean loaded;

    /**
     * Reads preferences only on the first call, so later changes made to these keys outside this
     * class are not seen.
     */
    private static void load() {
        if (loaded) {
            return;
        }
        loginUser = readUser(KEY_LOGIN_USER);
        deviceUser = readUser(KEY_DEVICE_USER);
        // The flag is set only after both reads, so if parsing throws, the next call tries the
        // load again.
        loaded = true;
    }

    private static UserInfo readUser(String key) {
        String json = PreferenceStore.getDefault().getString(key);
        // A missing or empty value means no user.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonUtils.GSON.fromJson(json, UserInfo.class);
    }

    /**
     * A null user removes the key, so it reads back as null.
     */
    private static void writeUser(String key, UserInfo user) {
        if (user == null) {
            PreferenceStore.getDefault().removeKeysAsync(key);
        } else {
            PreferenceStore.getDefault().putStringAsync(key, GsonUtils.GSON.toJson(user));
        }
    }

    /**
     * With no current user both headers fall back to ApiManager's "-1".
     */
    private static void applyHeaders() {
        // Taken from getUserInfo, so a logged-in user's id and token win over the device user's.
        UserInfo user = getUserInfo();
        ApiManager.getInstance().setUserId(user == null ? null : user.getUser_id());
        ApiManager.getInstance().setToken(user == null ? null : user.getToken());
    }

    public static boolean isLogin() {
        load();
        return loginUser != null;
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    /**
     * The login user only; null when logged out.
     */
    public static UserInfo getUser() {
        load();
        return loginUser;
    }

    /**
     * The current user: the login user, else the device user; null before the device has
     * registered.
     */
    public static UserInfo getUserInfo() {
        load();
        return loginUser != null ? loginUser : deviceUser;
    }

    /**
     * VIP needs both the server's is_vip flag and an expiry time (epoch milliseconds) still ahead.
     */
    public static boolean isVip() {
        UserInfo user = getUserInfo();
        // Checked against the device clock: a user with is_vip 1 whose expiry was an hour ago gets
        // false.
        return user != null && user.isIs_vip() == 1 && user.getVip_expire_time() > System.currentTimeMillis();
    }

    /**
     * A member is a user whose VIP membership is in force.
     */
    public static boolean isMember() {
        return isVip();
    }

    /**
     * The new-user coupon counts as used once the user is a member.
     */
    public static boolean isCouponUsed() {
        return isMember();
    }

    /**
     * The current user's remaining uses (vipnums); 0 without a user.
     */
    public static int getRemainingCount() {
        UserInfo user = getUserInfo();
        return user == null ? 0 : user.getVipnums();
    }

    /**
     * Null logs out; the device user stays.
     */
    public static void setLoginUser(UserInfo user) {
        load();
        // The field is set before applyHeaders runs, because applyHeaders reads it through
        // getUserInfo.
        loginUser = user;
        writeUser(KEY_LOGIN_USER, user);
        // After a logout (null), the headers switch to the device user's id and token, if there is
        // a device user.
        applyHeaders();
    }

    public static void setUserInfo(UserInfo user) {
        setLoginUser(user);
    }

    public static void saveUser(UserInfo user) {
        setLoginUser(user);
    }

    public static void saveRegisteredUser(UserInfo user) {
        setLoginUser(user);
    }

    public static void setDeviceUser(UserInfo user) {
        load();
        // Changing the device user changes the headers only while no login user is held.
        deviceUser = user;
        writeUser(KEY_DEVICE_USER, user);
        applyHeaders();
    }

    public static void saveGuestUser(UserInfo user) {
        setDeviceUser(user);
    }

    public static void setTempUserInfo(UserInfo user) {
        setDeviceUser(user);
    }

    /**
     * Fresh info for the current user: it replaces the login user when logged in, else the device
     * user, so a refresh never logs anyone in.
     */
    public static void saveUserInfo(UserInfo user) {
        // isLogin runs load first, so the choice rests on the stored login user even on the first
        // call after a restart.
        if (isLogin()) {
            setLoginUser(user);
        } else {
            setDeviceUser(user);
        }
    }
}
