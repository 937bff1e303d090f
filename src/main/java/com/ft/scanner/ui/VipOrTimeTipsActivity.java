/*
 * Shows a choice screen that offers several ways to continue: upgrading, buying more uses,
 * watching a rewarded video, or a free trial. initData decides which options are visible, fills
 * the parallel checkBoxes and imageViews lists, and wires them so they behave like a single-choice
 * tab group. The confirm click then routes on the checked box. The video path runs showRewardAd,
 * then refreshUserInfo, then requestUserInfo, and that request both ends the screen and sets its
 * result. The ad and free sections depend on VipManager flags and on the ad count in the stored
 * user info.
 */
package com.ft.scanner.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bytedance.msdk.api.AdError;
import com.ft.scanner.R;
import com.ft.scanner.bean.response.UserInfo;
import com.ft.scanner.ui.user.LoginActivity;
import com.ft.scanner.ui.vip.VipActivity;

import app.core.base.ViewRef;
import app.core.ContextHolder;
import app.ui.toast.StatisticsUtils;
import app.ui.toast.StatusBarUtils;
import app.ui.toast.ToastUtils;
import app.net.BaseObserver;
import app.net.ApiManager;
import app.ui.ad.RewardVideoActivity;
import app.callback.RewardAdListener;
import app.api.ScanApi;
import app.files.LoginManager;
import app.files.VipManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Vip and times tips
 *
 * @see RewardVideoActivity
 */
public class VipOrTimeTipsActivity extends RewardVideoActivity {

    /**
     * Opens this screen for a result. The caller gets RESULT_OK only after the post-video refresh
     * succeeds or the free option is confirmed. whereFrom is stored under WHERE_FROM_KEY and read
     * back in initData.
     */
    public static void start(final Activity activity, final int request_code, final String whereFrom) {
        Intent intent = new Intent(activity, VipOrTimeTipsActivity.class);
        intent.putExtra(WHERE_FROM_KEY, whereFrom);
        activity.startActivityForResult(intent, request_code);
    }

    private static final String WHERE_FROM_KEY = "WHERE_FROM";

    /**
     * These four boxes act as option tabs. Their order in checkBoxes (vip, times, ad, free) must
     * match imageViews, so that index i names the same option in both lists.
     */
    @BindView(R.id.vip_or_time_tips_cb_vip)
    public CheckBox cbVip;
    @BindView(R.id.vip_or_time_tips_cb_times)
    public CheckBox cbTime;
    @BindView(R.id.vip_or_time_tips_cb_ad)
    public CheckBox cbAd;
    @BindView(R.id.vip_or_time_tips_cb_free)
    public CheckBox cbFree;

    @BindView(R.id.vip_or_time_tips_iv_vip)
    public ImageView ivVip;
    @BindView(R.id.vip_or_time_tips_iv_times)
    public ImageView ivTimes;
    @BindView(R.id.vip_or_time_tips_iv_ad)
    public ImageView ivAd;
    @BindView(R.id.vip_or_time_tips_iv_free)
    public ImageView ivFree;

    @BindView(R.id.vip_or_time_tips_layout_ad)
    public ConstraintLayout layoutAdType;
    @BindView(R.id.vip_or_time_tips_layout_free)
    public ConstraintLayout layoutFreeType;

    @BindView(R.id.vip_or_time_tips_layout_ad_container)
    public FrameLayout layoutAD;

    /**
     * initData fills both lists before bindTabListeners runs. showTab relies on the two lists
     * having equal size and order.
     */
    private ArrayList<CheckBox> checkBoxes;
    private ArrayList<ImageView> imageViews;

    /**
     * The ad count read from the stored user info. At 3 or more the ad option is hidden.
     */
    private int adVipNum;
    private String whereFrom;

    /**
     * Gives each box a listener that captures its index. Only a change to checked reaches
     * selectTab, so the setChecked(false) calls made inside showTab do not loop back into it.
     */
    private void bindTabListeners() {
        for (int index = 0; index < checkBoxes.size(); index++) {
            final int i = index;
            checkBoxes.get(index).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectTab(VipOrTimeTipsActivity.this, i);
                    }
                }
            });
        }
    }

    private static void selectTab(VipOrTimeTipsActivity activity, int index) {
        activity.showTab(index);
    }

    /**
     * Display selected tab
     */
    private void showTab(int index) {
        // Example: checking cbAd (index 2) shows ivAd and disables cbAd, so a second tap cannot
        // uncheck it. Indexes 0, 1 and 3 are unchecked, re-enabled and have their images hidden.
        for (int i = 0; i < imageViews.size(); i++) {
            if (i == index) {// select
                imageViews.get(index).setVisibility(View.VISIBLE);
                checkBoxes.get(index).setEnabled(false);
            } else {// unselect
                checkBoxes.get(i).setChecked(false);
                imageViews.get(i).setVisibility(View.GONE);
                checkBoxes.get(i).setEnabled(true);
            }
        }
    }

    // load ad
    private void loadAd() {
        // Preloads the reward video with no listener and fills the banner container. It runs only
        // when VipManager reports ads enabled.
        loadRewardAd(null);
        showBannerAd(layoutAD);
    }

    /**
     * get user info and refresh
     */
    private void requestUserInfo() {
        // Results are observed on the main thread, so hideLoading, the toast and finish run there.
        // Both branches close the screen, but only success saves the user info and reports
        // RESULT_OK. Failure leaves the default cancelled result.
        ApiManager.createService(ScanApi.class)
                .getAdInspire(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new BaseObserver<UserInfo>() {
                    @Override
                    public void onFailure(String e) {
                        hideLoading();
                        ToastUtils.showMessage(e);
                        finish();
                    }

                    @Override
                    public void onSuccess(UserInfo data) {
                        hideLoading();
                        LoginManager.saveUserInfo(data);
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * show ad
     */
    private void showRewardAd() {
        // On error the loading indicator is hidden and the screen stays open so another option can
        // be picked. Closing the video shows loading again until requestUserInfo finishes.
        showLoading();
        loadRewardVideoForUser("ad_exchange_function", new RewardAdListener() {
            @Override
            public void onError(AdError error) {
                ToastUtils.showMessage("暂无视频，请稍候再试");
                hideLoading();
            }

            @Override
            public void onRewardedAdClosed() {
                showLoading();// show loading progress
                refreshUserInfo(VipOrTimeTipsActivity.this);// get user info and refresh

                // upload ad data
                if (getRewardAd() != null)
                    uploadAdData(getRewardAd().getPreEcpm(), 1, getRewardAd().getAdNetworkRitId());
            }
        });
    }

    private static void refreshUserInfo(VipOrTimeTipsActivity activity) {
        activity.requestUserInfo();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event is logged after super, when the screen is already finishing.
        StatisticsUtils.onEvent(ContextHolder.getContext(), "vip_tip_back_click");
    }

    @OnClick({R.id.title_bar_iv_back, R.id.tv_des, R.id.vip_or_time_tips_tv_ensure})
    public void onClick(View view) {
        switch (view.getId()) {
            // Without a login the confirm button only opens the login screen. Otherwise the first
            // checked box decides, tested in the order vip, ad, times, free, and nothing happens
            // if none is checked. The vip, times and free paths close at once. The ad path stays
            // open until the refresh after the video.
            case R.id.vip_or_time_tips_tv_ensure:
                if (!LoginManager.isLogin()) {
                    LoginActivity.start(this);
                } else {
                    if (cbVip.isChecked()) {
                        VipActivity.start(this);
                        StatisticsUtils.onEventWithParam(ContextHolder.getContext(), "vip_tip_affirm_click", "choose_type", "升级vip");
                        finish();
                    } else if (cbAd.isChecked()) {
                        showRewardAd();
                        StatisticsUtils.onEventWithParam(ContextHolder.getContext(), "vip_tip_affirm_click", "choose_type", "观看视频");
                    } else if (cbTime.isChecked()) {
                        VipActivity.startWithViewTime(this, true);
                        StatisticsUtils.onEventWithParam(ContextHolder.getContext(), "vip_tip_affirm_click", "choose_type", "购买次数");
                        finish();
                    } else if (cbFree.isChecked()) {// 免费试用一次
                        StatisticsUtils.onEventWithParam(ContextHolder.getContext(), "vip_tip_affirm_click", "choose_type", "审核—免费试用一次");
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }
                break;
            case R.id.title_bar_iv_back:
            // The back arrow and the description text both close the screen without setting a
            // result.
            case R.id.tv_des:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_or_time_tips;
    }

    @Override
    public void bindPresenters(List<ViewRef> presenters) {

    }

    @Override
    public void initData() {
        StatusBarUtils.setStatusBarStyle(this, false);
        whereFrom = getIntent().getStringExtra(WHERE_FROM_KEY);

        SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());

        // Ad loading starts only when the ad option is enabled. The count check at the end can
        // still hide this section.
        if (VipManager.isAdEnabled()) {
            loadAd();
            layoutAdType.setVisibility(View.VISIBLE);
        } else {
            layoutAdType.setVisibility(View.GONE);
        }

        if (VipManager.isFreeEnabled()) {
            layoutFreeType.setVisibility(View.VISIBLE);
        } else {
            layoutFreeType.setVisibility(View.GONE);
        }

        checkBoxes = new ArrayList<>(4);
        checkBoxes.add(cbVip);
        checkBoxes.add(cbTime);
        checkBoxes.add(cbAd);
        checkBoxes.add(cbFree);

        imageViews = new ArrayList<>(4);
        imageViews.add(ivVip);
        imageViews.add(ivTimes);
        imageViews.add(ivAd);
        imageViews.add(ivFree);

        bindTabListeners();

        // A count of 3 or more hides the ad option even when VipManager enabled it. Below that,
        // the count goes into the ad label; for example, 1 fills the ad_vip_num string with "1".
        adVipNum = LoginManager.getUserInfo().getAd_vipnums();
        if (adVipNum >= 3) {
            layoutAdType.setVisibility(View.GONE);
        } else {
            cbAd.setText(getString(R.string.ad_vip_num, String.valueOf(adVipNum)));
        }
    }
}
