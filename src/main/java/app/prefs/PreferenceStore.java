/*
 * Wraps one Android SharedPreferences file with typed get and put helpers, and adds static
 * accessors for recording, video and prompt settings kept in the global file. getNamed resolves a
 * file through a per-name cache and hands back a new wrapper each time, so the wrapper holds
 * nothing but the preferences handle. Every static accessor here goes through getDefault. Readers
 * either take a caller's fallback or use a fixed one (false, -1 or null), and writers come in
 * apply-based and commit-based pairs, each making its own Editor.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.ContextHolder;
import app.util.VideoConstants;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * DESC : SharedPreference
 */
public class PreferenceStore {

    private static final String KEY_VIDEO_WIDTH = "VIDEO_WIDTH";
    private static final String KEY_VIDEO_HEIGHT = "VIDEO_HEIGHT";
    private static final String KEY_VIDEO_RESOLUTION = "VIDEO_RESOLUTION";
    private static final String KEY_BIT_RATE_IN_STRING = "BIT_RATE_IN_STRING";
    private static final String KEY_BIT_RATE = "BIT_RATE";
    private static final String KEY_FRAME_RATE = "FRAME_RATE";
    private static final String KEY_ORIENTATION = "ORIENTATION";//屏幕的方向
    private static final String KEY_RECORD_AUDIO = "RECORD_AUDIO";
    private static final String KEY_COUNT_DOWN_TIME = "COUNT_DOWN_TIME";//录制倒计时时间
    private static final String KEY_SHAKE_TO_STOP = "SHAKE_TO_STOP";//摇一摇停止录制
    private static final String KEY_SHAKE_SENSITIVITY = "SHAKE_SENSITIVITY";
    private static final String KEY_HIDE_FLOATING_WINDOW = "HIDE_FLOATING_WINDOW";//隐藏悬浮窗
    private static final String KEY_SET_WATERMARK = "SET_WATERMARK"; //设置水印
    private static final String KEY_SET_WATERMARK_DIALOG_OPEN = "SET_WATERMARKDIALOG_OPEN";//第一次使用水印时的弹窗是否弹出
    private static final String KEY_SET_WATERMARK_USED = "SET_WATERMARK_USED";//水印是否使用过

    private static final String KEY_APP_FIRST_START = "APP_FIRST_START";//app是否第一次启动
    private static final String KEY_FLOAT_WINDOW_ANIMATION = "FLOAT_WINDOW_ANIMATION_WHEN_PERMISSION_ADD_FIRST_IN_APP";//权限申请流程权限添加第一次悬浮窗动画

    private static final String KEY_IS_FIVE_STAR_USER = "SET_IS_FIVE_STAR_USER"; //是否是评分用户
    private static final String KEY_IS_FIVE_STAR_USER_FLAG = "SET_IS_FIVE_STAR_USER_FLAG";

    private static final String KEY_IS_SHOW_UNLOCK_MARK = "SET_IS_SHOW_UNLOCK_MARK"; //是否显示解锁标记
    private static final String KEY_IS_RATE_UNLOCK_MAGIC_SHOW = "SET_IS_RATE_UNLOCK_MAGIC_SHOW"; //是否已经提示了评分解锁魔法

    private static final String KEY_IS_FIRST_FLOAT = "ISFIRSTFLOAT";

    /**
     * Name of the file behind getDefault; AppSettings also stores its values here, so its keys and
     * the ones above share one namespace.
     */
    private static final String PREFS_GLOBAL = "global";

    /**
     * Holds each file's SharedPreferences only softly; if the garbage collector clears an entry,
     * getNamed simply fetches the file again.
     */
    private static Map<String, SoftReference<SharedPreferences>> instanceCache
            = new HashMap<>();

    private SharedPreferences preferences;

    private PreferenceStore(final SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static boolean isWatermarkUsed(){
        return PreferenceStore.getDefault().getBooleanOr(KEY_SET_WATERMARK_USED,false);
    }

    public static PreferenceStore getDefault() {
        return getNamed(PREFS_GLOBAL);
    }


    /**
     * Uses the cached handle when the name is present and its referent is still alive; otherwise
     * it opens the file in MODE_PRIVATE through ContextHolder's Context and caches it. The result
     * is a fresh wrapper on every call, so wrappers should not be compared by identity.
     */
    public static PreferenceStore getNamed(final String name) {
        SharedPreferences preferences = null;

        if (instanceCache.containsKey(name)) {
            final SoftReference<SharedPreferences> ref = instanceCache
                    .get(name);

            if (ref != null) {
                preferences = ref.get();
            }
        }

        if (preferences == null) {
            preferences = ContextHolder
                    .getContext()
                    .getSharedPreferences(name, Context.MODE_PRIVATE);

            instanceCache.put(name, new SoftReference<>(preferences));
        }

        return new PreferenceStore(preferences);
    }

    public static void setAppFirstStart(final boolean isFirst) {

        getDefault().putBooleanAsync(KEY_APP_FIRST_START, isFirst);
    }

    /**
     * getBitRate returns -1 until this is called; getBitRateString is kept under a separate key
     * and is not derived from this value.
     */
    public static void setBitRate(final int bitRate) {

        getDefault().putIntAsync(KEY_BIT_RATE, bitRate);
    }

    public static void setBitRateInString(final String bitRate) {

        PreferenceStore.getDefault().putStringAsync(KEY_BIT_RATE_IN_STRING, bitRate);
    }

    public static void setFrameRate(int framerate){

        getDefault().putIntAsync(KEY_FRAME_RATE,framerate);

    }

    public static void setFloatWindowAnimation(boolean isFirst){

        getDefault().putBooleanAsync(KEY_FLOAT_WINDOW_ANIMATION,isFirst);
    }

    public static void setFiveStarUser(boolean isFiveStarUser){
        getDefault().putBooleanAsync(KEY_IS_FIVE_STAR_USER,isFiveStarUser);
    }

    public static void setFiveStarUserFlag(boolean isFiveStarUser){
        getDefault().putBooleanAsync(KEY_IS_FIVE_STAR_USER_FLAG,isFiveStarUser);
    }

    public static void setRateUnlockMagicShow(boolean isShow){
        getDefault().putBooleanAsync(KEY_IS_RATE_UNLOCK_MAGIC_SHOW,isShow);
    }

    public static void markFirstFloat() {
        getDefault().putBooleanAsync(KEY_IS_FIRST_FLOAT,true);
    }

    public static void setShowUnlockMark(boolean isShow){
        getDefault().putBooleanAsync(KEY_IS_SHOW_UNLOCK_MARK,isShow);
    }

    public static void setVideoHeight(final int videoHeight) {

        getDefault().putIntAsync(KEY_VIDEO_HEIGHT, videoHeight);
    }
    /**
     * Defaults to true, so launches count as first until setAppFirstStart(false) is stored.
     */
    public static boolean isAppFirstStart(){
        return getDefault().getBooleanOr(KEY_APP_FIRST_START, true);
    }

    public static void setVideoResolution(final String videoResolution) {

        getDefault().putStringAsync(KEY_VIDEO_RESOLUTION, videoResolution);
    }

    /**
     * 未设置时返回-1
     */
    public static int getBitRate() {

        return getDefault().getIntOr(KEY_BIT_RATE, -1);
    }

    public static void setVideoWidth(final int videoWidth) {

        getDefault().putIntAsync(KEY_VIDEO_WIDTH, videoWidth);
    }

    /**
     * 获取字符串形式的清晰度
     */
    public static String getBitRateString() {

        return getDefault().getStringOr(KEY_BIT_RATE_IN_STRING, VideoConstants.DEFAULT_BIT_RATE_STRING);
    }

    public static void setWatermarkDialogOpen(boolean isFirst){
        getDefault().putBooleanAsync(KEY_SET_WATERMARK_DIALOG_OPEN, isFirst);
    }

    public static void setWatermarkUsed(boolean isUsed){
        getDefault().putBooleanAsync(KEY_SET_WATERMARK_USED,isUsed);
    }

    /**
     * Falls back to 30 when no frame rate was saved.
     */
    public static int getFrameRate(){

        return getDefault().getIntOr(KEY_FRAME_RATE,30);
    }

    /**
     * Defaults to true until setFloatWindowAnimation stores false.
     */
    public static boolean isFloatWindowAnimation(){
        return getDefault().getBooleanOr(KEY_FLOAT_WINDOW_ANIMATION,true);
    }

    public static boolean isFiveStarUser(){
        return getDefault().getBooleanOr(KEY_IS_FIVE_STAR_USER,false);
    }

    public static boolean isFiveStarUserFlag(){
        return getDefault().getBooleanOr(KEY_IS_FIVE_STAR_USER_FLAG,false);
    }

    public static boolean isRateUnlockMagicShow(){
        return getDefault().getBooleanOr(KEY_IS_RATE_UNLOCK_MAGIC_SHOW,false);
    }

    /**
     * False until markFirstFloat stores true.
     */
    public static boolean isFirstFloat(){
        return getDefault().getBooleanOr(KEY_IS_FIRST_FLOAT,false);
    }

    public static boolean isShowUnlockMark(){
        return getDefault().getBooleanOr(KEY_IS_SHOW_UNLOCK_MARK,false);
    }

    /**
     * Together with getVideoWidth this defaults to 720 x 1280. The two keys are saved separately,
     * so storing only one mixes a saved value with the other default.
     */
    public static int getVideoHeight() {

        return getDefault().getIntOr(KEY_VIDEO_HEIGHT, 1280);
    }

    /**
     * Falls back to "540p" when no resolution was saved; this string is kept apart from the stored
     * width and height.
     */
    public static String getVideoResolution() {

        return getDefault().getStringOr(KEY_VIDEO_RESOLUTION, "540p");
    }

    public static int getVideoWidth() {

        return getDefault().getIntOr(KEY_VIDEO_WIDTH, 720);
    }

    /**
     * Defaults to true until setWatermarkDialogOpen stores false.
     */
    public static boolean isWatermarkDialogOpen(){
        return getDefault().getBooleanOr(KEY_SET_WATERMARK_DIALOG_OPEN, true);
    }



    /**
     * Returns without writing when given no keys; the single apply at the end saves all removals
     * together without blocking.
     */
    public void removeKeysAsync(String ... keys) {
        if (keys == null || keys.length <= 0) {
            return;
        }
        // 所有删除须在同一个Editor上提交
        SharedPreferences.Editor editor = edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    /**
     * Same removal as removeKeysAsync, but commit blocks the calling thread until the file is
     * written.
     */
    public void removeKeysSync(String ... keys) {
        if (keys == null || keys.length <= 0) {
            return;
        }
        SharedPreferences.Editor editor = edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.commit();
    }

    /**
     * Each put opens its own Editor, so several puts in a row are saved one by one; use edit()
     * directly to batch them.
     */
    public void putFloatAsync(String key, float value) {
        edit().putFloat(key, value).apply();
    }

    /**
     * The *Async setters use apply(): memory updates at once and the disk write happens later. The
     * *Sync setters use commit() and block.
     */
    public void putIntAsync(String key, int value) {
        edit().putInt(key, value).apply();
    }

    public void putLongAsync(String key, long value) {
        edit().putLong(key, value).apply();
    }

    public void putStringAsync(String key, String value) {
        edit().putString(key, value).apply();
    }

    public void putBooleanAsync(String key, boolean value) {
        edit().putBoolean(key, value).apply();
    }

    /**
     * commit writes to disk before returning, so the caller waits for each Sync put.
     */
    public void putFloatSync(String key, float value) {
        edit().putFloat(key, value).commit();
    }

    public void putIntSync(String key, int value) {
        edit().putInt(key, value).commit();
    }

    public void putLongSync(String key, long value) {
        edit().putLong(key, value).commit();
    }

    public void putStringSync(String key, String value) {
        edit().putString(key, value).commit();
    }

    public void putBooleanSync(String key, boolean value) {
        edit().putBoolean(key, value).commit();
    }

    /**
     * A missing key reads as false; use getBooleanOr when absence must mean something else.
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public boolean getBooleanOr(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * Returns a new Editor on each call; edits made on it take effect only after apply or commit.
     */
    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    /**
     * A missing key reads as -1, which looks the same as a stored -1. getInt and getLong follow
     * the same rule, so use the Or variants when -1 is a real value.
     */
    public float getFloat(String key) {
        return preferences.getFloat(key, -1);
    }


    public float getFloatOr(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public int getInt(String key) {
        return preferences.getInt(key, -1);
    }

    /**
     * SharedPreferences throws ClassCastException instead of returning the fallback when the key
     * holds a different type, for example a String saved under an int key.
     */
    public int getIntOr(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key) {
        return preferences.getLong(key, -1);
    }

    public long getLongOr(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    /**
     * Exposes the underlying handle, for example for listeners or reads not covered here; writes
     * made through it land in the same file.
     */
    public SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * A missing key reads as null, not an empty string.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public String getStringOr(String key, String defValue) {
        return preferences.getString(key, defValue);
    }


}
