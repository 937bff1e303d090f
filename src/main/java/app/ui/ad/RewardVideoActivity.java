/*
 * A base activity that gates actions behind a rewarded video ad, and also shows banner ads and a
 * loading dialog. runAfterAd stores an action and runs it once checkCanWatchAd passes. If the
 * check fails, the action runs after the VIP/time tips screen returns RESULT_OK. loadRewardAd
 * waits for the mediation SDK config if it is not loaded yet, then loadRewardVideo creates and
 * loads the ad. The load callback shows the ad at once through showRewardIfReady, which needs both
 * a loaded ad and a stored RewardAdListener. onDestroy releases the config callback and the
 * banner.
 */
package app.ui.ad;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.ft.scanner.bean.request.UploadAdDataRequest;
import com.ft.scanner.ui.VipOrTimeTipsActivity;

import app.ads.BannerAdView;
import app.ads.listener.BannerAdListener;
import app.api.ScanApi;
import app.callback.RewardAdAdapter;
import app.callback.RewardAdListener;
import app.core.base.BaseFragmentActivity;
import app.core.dialog.LoadingDialog;
import app.files.LoginManager;
import app.files.UserInfoLoader;
import app.files.VipManager;
import app.net.ApiManager;
import app.net.BaseObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.ui.toast.AdConfig;
import app.ui.toast.DensityUtils;
import app.ui.toast.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class RewardVideoActivity extends BaseFragmentActivity{
    private GMRewardAd rewardAd;
    private GMAdSlotRewardVideo adSlot;
    /**
     * loadRewardAd resets this to "0", and nothing in this class sets any other value.
     */
    public String rewardState = "0";
    private RewardAdListener rewardCallback;
    /**
     * One adapter instance is reused for every show; showRewardIfReady refreshes its listener and
     * reward name before attaching it each time.
     */
    private RewardAdAdapter rewardListener = new RewardAdAdapter();
    /**
     * The action saved by runAfterAd; onActivityResult replays it after the tips screen succeeds,
     * and runAfterLogin runs it too.
     */
    private Runnable pendingAction;
    private static final int REWARD_REQUEST_CODE = 1001;
    private BannerAdView bannerView;
    private LoadingDialog loadingFragment;
    private String userId;
    /**
     * Cleared at the start of every load, set by the load callbacks, and required by
     * showRewardIfReady.
     */
    private boolean adLoaded = false;
    /**
     * Keeps showLoadingDialog from showing twice; only dismissLoading clears it.
     */
    private boolean loadingDialogShown;

    public Runnable getPendingAction() {
        return pendingAction;
    }
    /**
     * Static helpers called from the anonymous load callback; setAdLoaded returns the value it
     * just stored.
     */
    public static boolean setAdLoaded(RewardVideoActivity activity, boolean adLoaded) {
        activity.adLoaded = adLoaded;
        return adLoaded;
    }

    public static boolean tryShowRewardAd(RewardVideoActivity activity) {
        return activity.showRewardIfReady();
    }


    /**
     * Runs the pending action at once when the user is logged in. Otherwise it loads user info
     * first, runs the action on success, and closes the loading UI on failure. pendingAction must
     * already be set, because it is run without a null check.
     */
    private void runAfterLogin() {
        if (LoginManager.isLoggedIn()) {
            getPendingAction().run();
            return;
        }
        UserInfoLoader.loadUserInfo(new UserInfoLoader.UserInfoCallback() {
            @Override
            public void onFailure() {
                hideLoading();
                // hideLoading comes from the base class; dismissLoading also clears this class's
                // dialog reference and shown flag.
                dismissLoading();
            }

            @Override
            public void success() {
                getPendingAction().run();
            }
        });
    }

    /**
     * loadRewardAd registers this when the SDK config is not ready yet; when the config arrives,
     * the load is retried with the stored callback.
     */
    private GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            reloadAd();
        }
    };

    private void reloadAd() {
        loadRewardVideo(rewardCallback);
    }
    private boolean showRewardIfReady() {
        // Showing needs all three: the load callback reported success, an ad object exists, and
        // the SDK reports it playable. With no stored callback nothing is shown and false is
        // returned, so loadRewardVideoForUser falls back to loading.
        if (adLoaded && rewardAd != null && rewardAd.isReady()){
            if(rewardCallback != null){
                rewardListener.setListener(rewardCallback);
                // userId stays null unless loadRewardVideoForUser set it.
                rewardListener.setRewardName(userId);
                rewardAd.setRewardAdListener(rewardListener);
                rewardAd.showRewardAd(this);
                return true;
            }
        }
        return false;
    }
    @Override
    public void hideProgress() {
        dismissLoading();
    }

    public void dismissLoading() {
        // If dismissAllowingStateLoss throws, the exception is dropped and both the reference and
        // the flag keep their old values.
        try {
            if (loadingFragment != null) {
                loadingFragment.dismissAllowingStateLoss();
                loadingFragment = null;
            }
            loadingDialogShown = false;
        } catch (Exception e) {
        }
    }

    public void runAfterAd(Runnable action){
        pendingAction = action;
        // When the check fails, the action is kept but not run, since checkCanWatchAd has opened
        // the tips screen and onActivityResult runs the action on RESULT_OK.
        if (checkCanWatchAd()){
            showLoadingDialog();
            pendingAction.run();
        }
    }
    public GMRewardAd getRewardAd() {
        return rewardAd;
    }
    public void loadRewardAd(RewardAdListener callback){
        rewardCallback = callback;
        // Resetting the state before loading means flags left over from an earlier ad cannot carry
        // into this one.
        rewardState = "0";
        adLoaded = false;

        // With the SDK config ready, the load starts now; otherwise configCallback later calls
        // reloadAd, which reuses the callback stored above.
        if(GMMediationAdSdk.configLoadSuccess()){
            loadRewardVideo(callback);
        }else {
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }
    public boolean checkCanWatchAd(){
        // VIP users always pass. Others are blocked only when logged out with a remaining count of
        // zero or less. For example, a logged-out user with 2 left passes, while one with 0 is
        // sent to the tips screen with request code 1001.
        if (VipManager.isVip()){
            return true;
        }
        boolean limit = !(LoginManager.isLoggedIn()) && LoginManager.getRemainingCount() <= 0;

        if (limit) {
            VipOrTimeTipsActivity.start(this, REWARD_REQUEST_CODE, "whereFrom");
        }
        return (!limit);
    }
    public void loadRewardVideo(RewardAdListener callback){
        rewardCallback = callback;
        adLoaded = false;

        // A new GMRewardAd is created on every call and replaces the previous one.
        rewardAd = new GMRewardAd(this, AdConfig.getConfig().contains("") ? "" : "");
        // The slot is built on the first call and reused afterwards, so its settings are fixed
        // from then on.
        if(adSlot == null){
            Map<String, String> mediaExtraInfo = new HashMap<>();
            mediaExtraInfo.put("pangle", "pangle media_extra");

            adSlot = new GMAdSlotRewardVideo.Builder()
                    .setMuted(true) // 静音播放
                    .setVolume(0f) // 设置音量为0
                    .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build()) // 优量汇广告位配置
                    .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build()) // 百度广告位配置
                    .setCustomData(mediaExtraInfo) // 自定义数据
                    .setRewardName("1") // 奖励名称
                    .setRewardAmount(1) // 奖励数量
                    .setUserID("user123") // 用户ID
                    .setUseSurfaceView(true) // 使用SurfaceView渲染视频
                    .setOrientation(1) // 设置视频方向为竖屏
                    .build();
        }
        rewardAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
                // A successful load marks the ad ready and tries to show it immediately; if
                // showRewardIfReady returns false, nothing more happens here.
                setAdLoaded(RewardVideoActivity.this,true);
                tryShowRewardAd(RewardVideoActivity.this);
            }

            @Override
            public void onRewardVideoCached() {
                // Caching also marks the ad as loaded but does not trigger a show.
                setAdLoaded(RewardVideoActivity.this,true);
            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                // A failure clears the flag; the toast and onError happen only when a callback was
                // given.
                setAdLoaded(RewardVideoActivity.this,false);
                if(callback != null) {
                    ToastUtils.showMessage("");
                    callback.onError(adError);
                }
            }
        });
    }

    public void setLoadingProgress(int progress){
        // Makes sure the dialog is up before the progress is set; the shown flag makes repeated
        // calls return early.
        showLoadingDialog();
        if(loadingFragment != null){
            loadingFragment.setProgress(progress);
        }
    }

    public void showBannerAd(FrameLayout adContainer){
        // VIP users never see a banner; other users also need ads enabled and a non-null
        // container.
        if(VipManager.isVip()){
            return;
        }
        if(VipManager.isAdEnabled() && adContainer != null){
            int screenWidth = DensityUtils.getScreenWidth(this);
            int width = screenWidth - 20;
            bannerView = new BannerAdView(this, "", width, adContainer, new BannerAdListener() {
                @Override
                public void onAdInfo(String adEcpm, String adPlatform) {
                    uploadAdData(adEcpm, 4, adPlatform);
                }
            });
            bannerView.load();
        }
    }

    public void showLoadingDialog() {
        // After the first call the flag stops all later calls until dismissLoading runs, even when
        // the activity was finishing and no dialog was actually shown.
        if(loadingDialogShown){
            return;
        }
        if (!isFinishing() && !isDestroyed()) {
            // A detached dialog is replaced with a new instance instead of being shown again.
            if (loadingFragment == null || loadingFragment.isDetached()) {
                loadingFragment = new LoadingDialog();
            }
            if (!loadingFragment.isVisible()) {
                loadingFragment.show(false, getSupportFragmentManager());
                // Each fresh show starts the progress at -1 before any setLoadingProgress update.
                loadingFragment.setProgress(-1);
            }
        }
        loadingDialogShown = true;
    }

    /**
     * Tries to show an already loaded ad for this user first, and starts a new load only when that
     * is not possible.
     */
    public void loadRewardVideoForUser(String userId, RewardAdListener callback){
        rewardCallback = callback;
        this.userId = userId;
        if(!showRewardIfReady()){
            loadRewardVideo(callback);
        }
    }

    /**
     * Same upload as in BannerDialogFragment: blank values are sent as "0", the call runs on io,
     * and both results are ignored.
     */
    public void uploadAdData(String ecpm, int adType, String platform){
        ScanApi apiService = ApiManager.createService(ScanApi.class);
        Map<String, String> headers = ApiManager.getInstance().getDefaultHeaders();
        headers.put("url_name", "");
        if(TextUtils.isEmpty(ecpm)){
            ecpm = "0";
        }
        if(TextUtils.isEmpty(platform)){
            platform = "0";
        }
        apiService.uploadAdEcpm(headers, new UploadAdDataRequest(headers.get("androidid"),headers.get("imei"),headers.get("oaid"),1,adType,ecpm,platform))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(String response) {
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the tips screen's request code together with RESULT_OK replays the pending action,
        // with the loading dialog shown first.
        if (resultCode == RESULT_OK && requestCode == REWARD_REQUEST_CODE) {
            if (pendingAction != null) {
                showLoadingDialog();
                pendingAction.run();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the SDK from calling reloadAd on this destroyed activity.
        GMMediationAdSdk.unregisterConfigCallback(configCallback);
        if(bannerView != null){
            bannerView.destroy();
        }
    }
}
