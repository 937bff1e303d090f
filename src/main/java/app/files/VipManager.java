/*
 * Computes read-only switches on every call and caches nothing. VIP questions go to LoginManager.
 * Ad and review-mode questions read the adInfo of ConfigManager's config, and the review check
 * compares version_audit with the version name that AppUtils gives for the app context.
 * isAdDisabled, shouldShowAd, isVipHidden and isFreeEnabled are derived from these.
 */
package app.files;

import android.text.TextUtils;

import com.ft.net.bean.response.AppInitInfo;

import app.core.ContextHolder;

/**
 * The ad and VIP switches, answered from the current user (LoginManager) and the server's config
 * (ConfigManager). Without a saved config, ads are off and the review mode is off.
 */
public class VipManager {

    public static boolean isVip() {
        return LoginManager.isVip();
    }

    public static boolean isMember() {
        return LoginManager.isMember();
    }

    /**
     * The config's ad_status 1 turns ads on.
     */
    public static boolean isAdEnabled() {
        AppInitInfo config = ConfigManager.getConfig();
        // A missing config or adInfo means ads are off, and so does any status other than 1, such
        // as 0 or 2.
        return config != null && config.getAdInfo() != null && config.getAdInfo().ad_status == 1;
    }

    public static boolean isAdDisabled() {
        return !isAdEnabled();
    }

    /**
     * Reward ads are offered only to non-VIP users while ads are on.
     */
    public static boolean canWatchRewardAd() {
        // A VIP user gets false even while ads are on.
        return !isVip() && isAdEnabled();
    }

    public static boolean shouldShowAd() {
        return !isVip() && isAdEnabled();
    }

    /**
     * While this version is in store review, the VIP rows are hidden.
     */
    public static boolean isVipHidden() {
        return isReviewVersion();
    }

    /**
     * While this version is in store review, the one free trial is offered.
     */
    public static boolean isFreeEnabled() {
        return isReviewVersion();
    }

    /**
     * The config's version_audit names the version under review, e.g. "1.2.0"; empty means none.
     */
    private static boolean isReviewVersion() {
        AppInitInfo config = ConfigManager.getConfig();
        if (config == null || config.getAdInfo() == null || TextUtils.isEmpty(config.getAdInfo().version_audit)) {
            return false;
        }
        return config.getAdInfo().version_audit.equals(AppUtils.getVersionName(ContextHolder.getContext()));
    }
}
