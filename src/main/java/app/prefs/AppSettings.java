/*
 * Static accessors for app flags and small records kept in the default PreferenceStore file under
 * SettingKeys names. Each getter supplies its own fallback, so an unset key reads as false, true,
 * -1, an empty string or null depending on the method. Every write goes through an Async setter,
 * so none blocks the caller. Two values are encoded: a per-day counter held as a date_count
 * string, and a string list held as JSON.
 */
package app.prefs;

import android.text.TextUtils;

import app.util.DateUtils;
import app.util.GsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class AppSettings {

    public static boolean isShowLiability(){
        return PreferenceStore.getDefault().getBooleanOr(SettingKeys.KEY_SHOW_LIABILITY,false);
    }

    public static boolean isCacheOldUserVideos(){
        return PreferenceStore.getDefault().getBooleanOr(SettingKeys.KEY_CACHE_OLD_USER_VIDEOS,false);
    }
    /**
     * -1 means no login state has been stored yet.
     */
    public static int getLoginState(){
        return PreferenceStore.getDefault().getIntOr(SettingKeys.KEY_LOGIN,-1);
    }

    public static String getOaid(){
        return PreferenceStore.getDefault().getStringOr(SettingKeys.KEY_OAID,"");
    }

    public static String getUserAddFolderNameList(){
        return PreferenceStore.getDefault().getStringOr(SettingKeys.KEY_USER_ADD_FOLDER_NAME_LIST,"");
    }

    /**
     * The stored string is a date, an underscore and a count, as written by setValidEventCount. A
     * missing value, or a date other than DateUtils.getToday(), gives 0, so the count restarts
     * each day without being cleared. With today's date written as D, "D_3" returns 3, while a
     * value left from an earlier day returns 0.
     */
    public static int getValidEventCount(){
        String str = PreferenceStore.getDefault().getString(SettingKeys.KEY_VALID_EVENT_COUNT);
        if (TextUtils.isEmpty(str)){
            return  0;
        }
        String[] split = str.split("_");
        String oldDate = split[0];
        String nowDate = DateUtils.getToday();
        if (!nowDate.equals(oldDate)){
            return 0;
        }
        return Integer.parseInt(split[1]);
    }

    public static boolean isToastTrimTooSmall(){
        return PreferenceStore.getDefault().getBooleanOr(SettingKeys.KEY_TOAST_TRIM_TOO_SMALL,false);
    }
    public static boolean isToastTrimMusicTooSmall(){
        return PreferenceStore.getDefault().getBooleanOr(SettingKeys.KEY_TOAST_TRIM_MUSIC_TOO_SMALL,false);
    }
    public static boolean isShowPolicy(){
        return PreferenceStore.getDefault().getBooleanOr(SettingKeys.KEY_SHOW_POLICY,false);
    }



    /**
     * Defaults to true, so the guidance shows until clearAddMusicGuidance stores false;
     * isTrimVideoGuidance works the same way.
     */
    public static boolean isAddMusicGuidance(){
        return PreferenceStore.getDefault().getBooleanOr(SettingKeys.KEY_ADD_MUSIC_GUIDANCE,true);
    }

    public static boolean isTrimVideoGuidance(){
        return PreferenceStore.getDefault().getBooleanOr(SettingKeys.KEY_TRIM_VIDEO_GUIDANCE,true);
    }


    public static String getOldUserRedHot(){
        return PreferenceStore.getDefault().getStringOr(SettingKeys.KEY_OLD_USER_RED_HOT,"");
    }

    public static boolean hasGameVideoFolder(){
        return PreferenceStore.getDefault().getBooleanOr(SettingKeys.KEY_HAS_GAME_VIDEO_FOLDER,true);
    }

    /**
     * Unlike most getters here this uses getBoolean, whose fallback is false.
     */
    public static boolean isShowRedDotTag(){
        return PreferenceStore.getDefault().getBoolean(SettingKeys.KEY_SHOW_RED_DOT_TAG);
    }

    /**
     * Returns null, not an empty string, when no type was cached.
     */
    public static String getCacheUserType(){
        return PreferenceStore.getDefault().getString(SettingKeys.KEY_CACHE_USER_TYPE);
    }

    /**
     * Never returns null: a missing or empty value, or JSON that parses to null, yields a new
     * empty list.
     */
    public static List<String> getAddNewVideo(){
        String json = PreferenceStore.getDefault().getString(SettingKeys.KEY_ADD_NEW_VIDEO);
        if (TextUtils.isEmpty(json)){
            return new ArrayList<>();
        }
        List<String> addList = GsonUtils.GSON.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        if (addList == null){
            addList = new ArrayList<>();
        }
        return addList;
    }
    public static boolean isOneTimeVip(){
        return PreferenceStore.getDefault().getBooleanOr(SettingKeys.KEY_ONE_TIME_VIP,false);
    }

    public static void setIsUseFunction(boolean bool){
        PreferenceStore.getDefault().putBooleanAsync(SettingKeys.KEY_IS_USE_FUNCTION,bool);
    }

    public static void setLoginState(int i){
        PreferenceStore.getDefault().putIntAsync(SettingKeys.KEY_LOGIN,i);
    }

    public static void setOaid(String oaid) {
        PreferenceStore.getDefault().putStringAsync(SettingKeys.KEY_OAID, oaid);
    }

    public static void setUserAddFolderNameList(String str) {
        PreferenceStore.getDefault().putStringAsync(SettingKeys.KEY_USER_ADD_FOLDER_NAME_LIST,str);
    }

    /**
     * Reads through getValidEventCount, so a stale day counts from 0 and the first call on a new
     * day stores today's date with 1; otherwise "D_3" becomes "D_4". apply updates memory at once,
     * so back-to-back calls on one thread each see the previous increment.
     */
    public static void setValidEventCount(){
        int count = getValidEventCount();
        count ++;
        String nowDate = DateUtils.getToday();
        String str = nowDate + "_" + count;
        PreferenceStore.getDefault().putStringAsync(SettingKeys.KEY_VALID_EVENT_COUNT,str);
    }

    public static void setToastTrimTooSmall(boolean bool){
        PreferenceStore.getDefault().putBooleanAsync(SettingKeys.KEY_TOAST_TRIM_TOO_SMALL,bool);
    }

    public static void setToastTrimMusicTooSmall(boolean bool){
        PreferenceStore.getDefault().putBooleanAsync(SettingKeys.KEY_TOAST_TRIM_MUSIC_TOO_SMALL,bool);
    }


    /**
     * Storing false hides the guidance for good, since its getter falls back to true only when the
     * key is absent.
     */
    public static void clearAddMusicGuidance(){
        PreferenceStore.getDefault().putBooleanAsync(SettingKeys.KEY_ADD_MUSIC_GUIDANCE,false);
    }

    public static void clearTrimVideoGuidance(){
        PreferenceStore.getDefault().putBooleanAsync(SettingKeys.KEY_TRIM_VIDEO_GUIDANCE,false);
    }


    public static void setShowPolicy(boolean bool){
        PreferenceStore.getDefault().putBooleanAsync(SettingKeys.KEY_SHOW_POLICY,bool);
    }

    public static void setOldUserRedHot(String string){
        PreferenceStore.getDefault().putStringAsync(SettingKeys.KEY_OLD_USER_RED_HOT,string);
    }

    public static void setCacheUserType(String str){
        PreferenceStore.getDefault().putStringAsync(SettingKeys.KEY_CACHE_USER_TYPE,str);
    }

    /**
     * A null list is saved as an empty JSON array rather than removing the key; getAddNewVideo
     * reads either back as an empty list.
     */
    public static void setAddNewVideo(List<String> list){
        if (list == null){
            list = new ArrayList<>();
        }
        String json = GsonUtils.GSON.toJson(list);
        PreferenceStore.getDefault().putStringAsync(SettingKeys.KEY_ADD_NEW_VIDEO,json);
    }

    public static void setOneTimeVip(boolean bool){
        PreferenceStore.getDefault().putBooleanAsync(SettingKeys.KEY_ONE_TIME_VIP,bool);
    }

    public static void markLiabilityShown() {
        PreferenceStore.getDefault().putBooleanAsync(SettingKeys.KEY_SHOW_LIABILITY, true);
    }

    public static void markOldUserVideosCached() {
        PreferenceStore.getDefault().putBooleanAsync(SettingKeys.KEY_CACHE_OLD_USER_VIDEOS, true);
    }
}
