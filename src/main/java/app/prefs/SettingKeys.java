/*
 * Key names for the values AppSettings keeps in the default preferences file; renaming a string
 * here leaves values saved under the old name unread.
 */
package app.prefs;

import app.util.KeyUtils;

/**
 * 设置 entry的key值
 */
public class SettingKeys {

    //老用户是否显示过免责声明
    public static final String KEY_SHOW_LIABILITY = "show_liability";
    //老用户是否登陆之后显示过免责声明
    public static final String KEY_SHOW_LOGIN_LIABILITY = "show_login_liability";
    //新老用户是否显示过隐私政策
    public static final String KEY_SHOW_POLICY = "SHOW_POLICY";
    //是否显示过修剪时长限制Toast
    public static final String KEY_TOAST_TRIM_TOO_SMALL = "TOAST_TRIM_TOO_SMALL";
    //是否显示过修剪时长限制Toast
    public static final String KEY_TOAST_TRIM_MUSIC_TOO_SMALL = "TOAST_TRIM_MUSIC_TOO_SMALL";

    //添加音乐引导提示(默认为true)
    public static final String KEY_ADD_MUSIC_GUIDANCE = "ADD_MUSIC_GUIDANCE";
    //裁剪视频引导提示(默认为true)
    public static final String KEY_TRIM_VIDEO_GUIDANCE = "TRIM_VIDEO_GUIDANCE";
    public static final String KEY_OLD_USER_RED_HOT = "OLD_USER_RED_HOT";

    /**
     * Read with a fallback of true, while KEY_SHOW_RED_DOT_TAG below falls back to false.
     */
    public static final String KEY_HAS_GAME_VIDEO_FOLDER = "HAS_GAME_VIDEO_FOLDER";

    public static final String KEY_SHOW_RED_DOT_TAG = "SHOW_RED_DOT_TAG";

    //缓存的用户类型
    public static final String KEY_CACHE_USER_TYPE = "cache_user_type";
    //用户新添加的视频列表
    public static final String KEY_ADD_NEW_VIDEO = "ADD_NEW_VIDEO";
    /**
     * Built by KeyUtils.buildKey when the class initializes, unlike the literal keys, so its
     * stored name is whatever that call returns.
     */
    public static final String KEY_ONE_TIME_VIP = KeyUtils.buildKey("ONE_TIME_VIP");
    public static final String KEY_VERSION_BEAN = "version_bean";
    //用户添加的文件夹名称列表
    public static final String KEY_USER_ADD_FOLDER_NAME_LIST = "USER_ADD_FOLDER_NAME_LIST";

    public static final String KEY_OAID = "OAID";

    /**
     * Read as an int, with -1 meaning no state has been saved.
     */
    public static final String KEY_LOGIN = "key_login";
    public static final String KEY_CACHE_OLD_USER_VIDEOS = "CACHE_OLD_USER_VIDEOS";

    /**
     * Holds a date_count string rather than a number; AppSettings parses and rewrites it.
     */
    public static final String KEY_VALID_EVENT_COUNT = "VALID_EVENT_COUNT";

    public static final String KEY_IS_USE_FUNCTION = "IS_USE_FUNCTION";
}
