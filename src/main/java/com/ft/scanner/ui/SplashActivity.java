/*
 * Startup screen that asks for privacy consent, starts the analytics, push and ad SDKs, and then
 * runs a chained sequence before opening MainActivity. Each step calls the next from its callback:
 * initSdks, requestPhonePermissions, initAfterPermissions, fetchAppInfo, registerUser,
 * loadSplashAd, markReadyToEnter, startMainActivity. Failed network calls and refused permissions
 * do not stop the chain; they fall through to the next step. Refusing the privacy dialog closes
 * the screen without entering the app. The readyToEnter flag is the gate that lets
 * startMainActivity proceed.
 */
package com.ft.scanner.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.ft.net.bean.request.RegisterRequest;
import com.ft.net.bean.response.AppInitInfo;
import com.ft.scanner.R;
import com.ft.scanner.bean.response.UserInfo;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import app.core.ad.SplashAd;
import app.core.ad.sdk.AdSdkInitializer;
import app.core.base.oaid.OaidHelper;
import app.core.base.ViewRef;
import app.ui.toast.AdConfig;
import app.files.AppUtils;
import app.ui.toast.DensityUtils;
import app.ui.toast.ToastUtils;
import app.api.ScanApi;
import app.dialog.LiabilityDialog;
import app.ui.ad.RewardVideoActivity;
import app.files.ConfigManager;
import app.files.Logger;
import app.files.LoginManager;
import app.files.RegisterRequestFactory;
import app.files.VipManager;
import app.net.ApiManager;
import app.net.BaseObserver;
import app.prefs.AppSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.Once;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends RewardVideoActivity {


    /**
     * Service used by both fetchAppInfo and registerUser.
     */
    public ScanApi apiService = ApiManager.createService(ScanApi.class);

    @BindView(R.id.splash_layout_ad)
    public FrameLayout layoutAD;

    @BindView(R.id.splash_layout_phone_tips)
    public LinearLayout layoutTips;

    private static final String GUIDE_VIEW_KEY="GUIDE_VIEW";

    /**
     * Set only by markReadyToEnter; startMainActivity returns without doing anything while it is
     * false.
     */
    private boolean readyToEnter;

    private LiabilityDialog privacyDialog;

    /**
     * Stays null when loadSplashAd skips the ad for VIP or ad-disabled users, which is why
     * onDestroy checks for null.
     */
    private SplashAd splashAd;

    /**
     * Last fallback in startMainActivity; because it returns an empty string, no JExtras extra is
     * added when neither the push nor the URI source produced extras.
     */
    private String getDefaultExtras() {
        return "";
    }

    /**
     * Every exit of the ad step ends here: VIP skip, show failure, skip and dismiss. The flag must
     * be set before startMainActivity, or its guard would return early.
     */
    private void markReadyToEnter() {
        readyToEnter = true;
        startMainActivity();
    }

    /**
     * Parses the whole launch URI string as a JSON object and returns its "n_extras" object
     * re-serialised. A missing URI gives "". Any failure, such as text that is not JSON or no such
     * key, is caught and also gives "".
     */
    private String getUriExtras() {
        Uri uri = getIntent().getData();
        if (uri == null) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(uri.toString());
            jsonObject = jsonObject.getJSONObject("n_extras");
            return jsonObject.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the "JMessageExtra" string from the launch intent's extras, parses it as JSON and
     * returns its "n_extras" object as a string. A missing bundle, an empty message or a
     * JSONException each yield "". startMainActivity checks this first, so push data wins over URI
     * data.
     */
    private String getPushExtras() {
        if (getIntent().getExtras() == null) {
            return "";
        }
        String jPushMessage = getIntent().getExtras().getString("JMessageExtra");
        if (TextUtils.isEmpty(jPushMessage)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(jPushMessage);
            jsonObject = jsonObject.getJSONObject("n_extras");
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void bindPresenters(List<ViewRef> presenters) {

    }

    @Override
    public void initData() {
        checkPrivacyAndStart();
    }

    private void checkPrivacyAndStart() {
        // False means consent is not recorded yet, so the dialog is shown. onPrivacyAgreed records
        // it, so later launches go straight to initSdks.
        boolean isShow = AppSettings.isShowLiability();
        if (!isShow) {
            showPrivacyDialog();
        } else {
            initSdks();
        }
    }

    /**
     * Only a successful response is saved. A failure shows its message, if it has one; either way
     * the chain moves on to registration.
     */
    private void fetchAppInfo() {
        apiService.getInitInfo().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AppInitInfo>() {
                    @Override
                    public void onFailure(String error) {
                        if (!TextUtils.isEmpty(error)) {
                            ToastUtils.showMessage(error);
                        }
                        registerUser();
                    }

                    @Override
                    public void onSuccess(AppInitInfo appInitInfo) {
                        ConfigManager.saveInitInfo(appInitInfo);
                        registerUser();
                    }
                });
    }

    /**
     * Takes the first non-empty extras in the order push, URI, default. For example, with no
     * "JMessageExtra" but a URI whose JSON holds n_extras {"a":1}, JExtras becomes {"a":1}.
     * finish() removes the splash so MainActivity replaces it.
     */
    private void startMainActivity() {
        if (!readyToEnter) return;
        String extras = getPushExtras();
        if (TextUtils.isEmpty(extras)) {
            extras = getUriExtras();
        }
        if (TextUtils.isEmpty(extras)) {
            extras = getDefaultExtras();
        }
        Intent intent = new Intent(this, MainActivity.class);
        if (!TextUtils.isEmpty(extras)) {
            Logger.log("title----"+extras);
            intent.putExtra("JExtras", extras);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    /**
     * Seeds ApiManager with channel, version name and code, app key, Android ID and MAC. Token and
     * user id are set to "-1" here, before registerUser has run.
     */
    private void configureAppParams() {

        ApiManager.getInstance().setAppChannel(AdConfig.getAppChannel());
        ApiManager.getInstance().setAppChannelDev(AdConfig.getAppChannelDev());
        ApiManager.getInstance().setVersionName(String.valueOf(AppUtils.getVersionName(this)));
        ApiManager.getInstance().setVersionCode(String.valueOf(AppUtils.getVersionCode(this)));
        ApiManager.getInstance().setAppKey("YOUR_APP_KEY");
        ApiManager.getInstance().setToken("-1");
        ApiManager.getInstance().setUserId("-1");
        ApiManager.getInstance().setAndroidId(DensityUtils.getAndroidId(this));
        ApiManager.getInstance().setMac(DensityUtils.getMac(this));
    }


    /**
     * Reached from checkPrivacyAndStart when consent exists, from onPrivacyAgreed, and from the
     * last guide page. configureAppParams runs before requestPhonePermissions, so ApiManager holds
     * the channel and device values before any request in the chain is made.
     */
    private void initSdks() {
        // umeng sdk
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", AdConfig.getAppChannel(), UMConfigure.DEVICE_TYPE_PHONE, "");
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        // push sdk
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // app params
        configureAppParams();
        AdSdkInitializer.init(this);
        requestPhonePermissions();
    }

    /**
     * Records consent before dismissing, so a later launch skips the dialog; then starts the same
     * SDK chain a returning user gets.
     */
    private void onPrivacyAgreed(View view) {
        AppSettings.markLiabilityShown();
        privacyDialog.dismiss();
        initSdks();
    }

    /**
     * Refusal closes the splash without starting any SDK or opening MainActivity.
     */
    private void onPrivacyRefused(View view) {
        privacyDialog.dismiss();
        finish();
    }

    /**
     * Releases the splash ad if one was created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    /**
     * VIP users, or users with ads disabled, go straight to the main screen. Otherwise the ad
     * renders into layoutAD, and show failure, skip and dismiss each call markReadyToEnter. A
     * click alone does not advance. onAdShow passes the ad's eCPM and network id to uploadAdData
     * with the constant 2.
     */
    private void loadSplashAd() {
        if (LoginManager.isVip() || VipManager.isAdDisabled()) {
            markReadyToEnter();
            return;
        }
        splashAd = new SplashAd(this, "YOUR_SPLASH_AD_UNIT_ID", layoutAD);
        splashAd.loadAndShow(new GMSplashAdListener() {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdShow() {
                uploadAdData(splashAd.getPreEcpm(), 2, splashAd.getAdNetworkRitId());
            }

            @Override
            public void onAdShowFail(AdError adError) {
                markReadyToEnter();
            }

            @Override
            public void onAdSkip() {
                markReadyToEnter();
            }

            @Override
            public void onAdDismiss() {
                markReadyToEnter();
            }
        });
    }

    /**
     * Once.beenDone(DAYS, 1, ...) is true when "REFUSE_READ_PHONE" was marked within the last day.
     * For example, a refusal marks it, a relaunch an hour later skips both the prompt and the
     * tips, and a relaunch more than a day later asks again. The tips layout is visible only while
     * the request is pending.
     */
    private void requestPhonePermissions() {

        if(Once.beenDone(TimeUnit.DAYS, 1,"REFUSE_READ_PHONE")) {
            initAfterPermissions();
        } else {
            layoutTips.setVisibility(View.VISIBLE);
            com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(this);
            rxPermissions.request(
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            layoutTips.setVisibility(View.GONE);
                            // RxPermissions emits true only when all three permissions are
                            // granted, so denying any one records a refusal and leaves the IMEI
                            // unset. Either way, initAfterPermissions continues the chain.
                            if (granted) {
                                ApiManager.getInstance().setImei(DensityUtils.getImei(SplashActivity.this));
                            } else {
                                Once.markDone("REFUSE_READ_PHONE");
                            }
                            initAfterPermissions();
                        }
                    });
            }
    }

    /**
     * Builds the body with RegisterRequestFactory. On success, is_register == 1 stores the user as
     * registered and any other value stores it as a guest. A failure is only logged; both outcomes
     * proceed to loadSplashAd.
     */
    private void registerUser() {

        RegisterRequest requestBody = RegisterRequestFactory.createRegisterRequest();
        apiService.register(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserInfo>() {
                    @Override
                    public void onFailure(String error) {
                        Logger.log(error);
                        loadSplashAd();
                    }

                    @Override
                    public void onSuccess(UserInfo payload) {
                        if (payload.getIs_register() == 1) {
                            LoginManager.saveRegisteredUser(payload);
                        } else {
                            LoginManager.saveGuestUser(payload);
                        }

                        loadSplashAd();
                    }
                });
    }

    /**
     * Shows four full-screen guide images in the ViewPager; tapping the fourth hides the pager and
     * starts initSdks. The adapter serves views built in advance from list, adding a view on
     * instantiate and removing it on destroy. Each view is its own page key, so isViewFromObject
     * compares by identity.
     */
    private void showGuidePages() {
        ViewPager viewPager = findViewById(R.id.splash_viewpager);
        viewPager.setVisibility(View.VISIBLE);
        Integer[] images = new Integer[]{
                R.drawable.pic_guide_1,
                R.drawable.pic_guide_2,
                R.drawable.pic_guide_3,
                R.drawable.pic_guide_4};

        ArrayList<View> list = new ArrayList<>();
        // The bound 4 must match the length of images, or images[i] overruns.
        for (int i = 0; i < 4; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(images[i]);
            if (i == 3) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setVisibility(View.GONE);
                        initSdks();
                    }
                });
            }
            list.add(imageView);
        }

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(list.get(position));
                return list.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView(list.get(position));
            }
        });
    }

    private void showPrivacyDialog() {
        // The dialog reports the user's choice through these two method references.
        privacyDialog = new LiabilityDialog(this, this::onPrivacyAgreed, this::onPrivacyRefused, 1);
        privacyDialog.show();
    }

    /**
     * On Android 10 and above it waits for an OAID lookup and stores the result in ApiManager on
     * success. Both callbacks continue to fetchAppInfo, and older versions go there directly, so a
     * failed lookup does not block startup.
     */
    public void initAfterPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            OaidHelper.request(this, new OaidHelper.Callback() {
                @Override
                public void onFailure() {
                    fetchAppInfo();
                }

                @Override
                public void onSuccess(String oaid) {
                    ApiManager.getInstance().setOaid(oaid);
                    fetchAppInfo();
                }
            });
        } else {
            fetchAppInfo();
        }
    }

}
