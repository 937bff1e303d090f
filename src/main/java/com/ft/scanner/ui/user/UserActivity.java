/*
 * Personal-center screen. It shows the cached user's name, avatar and VIP state and routes taps to
 * login, profile, feedback, settings, VIP and a QQ chat link. It also fills a banner from a
 * FirstBannerList event delivered over EventBus. Each onResume redraws from LoginManager's cached
 * UserInfo and, unless it already did so in the last 3 seconds, refreshes that info with a
 * deviceLogin call and redraws again. Throughout, a user counts as registered only when UserInfo
 * is present and getIs_register() is 1; otherwise the not-logged-in views show.
 */
package com.ft.scanner.ui.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.ft.extraslib.widget.TitleBar;
import com.ft.net.bean.response.SliderDatas;
import com.ft.scanner.R;
import com.ft.scanner.bean.response.UserInfo;
import com.ft.scanner.ui.vip.VipActivity;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import app.core.base.BaseFragmentActivity;
import app.core.base.ViewRef;
import app.core.ContextHolder;
import app.ui.toast.StatisticsUtils;
import app.ui.toast.ToastUtils;
import app.net.BaseObserver;
import app.net.ApiManager;
import app.ui.adapter.BannerImageAdapter;
import app.files.LoginManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.Once;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import app.api.ScanApi;
import app.model.banner.FirstBannerList;

/**
 * The switch in onClick uses R.id values, which lint flags because they are not guaranteed to be
 * compile-time constants.
 */
@SuppressLint("NonConstantResourceId")
public class UserActivity extends BaseFragmentActivity {

    @BindView(R.id.me_banner)
    public Banner banner;
    /**
     * Replaced on every banner event that carries a non-empty list.
     */
    private BannerImageAdapter bannerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user;
    }


    @BindView(R.id.me_iv_avatar)
    public ImageView meIvAvatar;
    @BindView(R.id.me_tv_name)
    public TextView meTvName;
    @BindView(R.id.me_iv_vip_status)
    public ImageView ivVipLabel;
    @BindView(R.id.me_tv_time)
    public TextView meTvTime;
    @BindView(R.id.me_tv_time_label)
    public TextView meTvTimeLabel;
    @BindView(R.id.me_layout_kefu)
    public RelativeLayout meLayoutKefu;

    @BindView(R.id.me_layout_setting)
    public RelativeLayout meLayoutSetting;

    @BindView(R.id.tv_unLogin)
    public TextView tvUnLogin;
    @BindView(R.id.user_title_bar)
    public TitleBar titleBar;

    /**
     * Falls back from name to phone to an empty string. For example, an empty name and a set phone
     * returns the phone. It returns an empty string when isLogin is false, and it checks only
     * isLogin, not the registration flag.
     */
    private String getDisplayName() {
        if (LoginManager.isLogin()) {
            if (!TextUtils.isEmpty(LoginManager.getUserInfo().getName())) {
                return LoginManager.getUserInfo().getName();
            } else if (!TextUtils.isEmpty(LoginManager.getUserInfo().getPhone())) {
                return LoginManager.getUserInfo().getPhone();
            } else {
                return "";
            }
        }
        return "";
    }

    /**
     * The info row, avatar and name apply the same rule: a null UserInfo or an is_register other
     * than 1 opens LoginActivity, and otherwise UserInfoActivity opens. The not-logged-in text
     * always opens LoginActivity.
     */
    @OnClick({R.id.me_layout_info, R.id.me_iv_avatar, R.id.me_tv_name, R.id.me_layout_kefu, R.id.me_layout_setting, R.id.tv_unLogin, R.id.me_layout_feedback, R.id.user_tv_vip_entry_status})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.me_layout_info:
                StatisticsUtils.onEvent(this, "user_info_click");
                if (LoginManager.getUserInfo() == null || LoginManager.getUserInfo().getIs_register() != 1) {
                    LoginActivity.start(this);
                } else {
                    UserInfoActivity.start(this);
                }
                break;
            case R.id.me_iv_avatar:
                StatisticsUtils.onEvent(this, "user_avatar_click");
                if (LoginManager.getUserInfo() == null || LoginManager.getUserInfo().getIs_register() != 1) {
                    LoginActivity.start(this);
                } else {
                    UserInfoActivity.start(this);
                }
                break;
            case R.id.tv_unLogin:
                LoginActivity.start(this);
                break;
            case R.id.me_tv_name:
                if (LoginManager.getUserInfo() == null || LoginManager.getUserInfo().getIs_register() != 1) {
                    LoginActivity.start(this);
                } else {
                    UserInfoActivity.start(this);
                }
                break;
            case R.id.me_layout_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.me_layout_kefu:
                openQqChat();
                StatisticsUtils.onEvent(ContextHolder.getContext(), "me_to_kefu");
                break;
            case R.id.me_layout_setting:
                SettingActivity.start(this);
                break;

            case R.id.user_tv_vip_entry_status:
                VipActivity.start(this);
                StatisticsUtils.onEvent(ContextHolder.getContext(), "me_to_vip");
                break;
        }
    }

    /**
     * Opens a QQ chat deep link for the fixed uin in the URL. If no installed app handles the
     * mqqwpa scheme, startActivity throws, and the catch shows a toast asking the user to check
     * that QQ is installed.
     */
    private void openQqChat() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789";
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showMessage("请检查是否安装QQ");
        }
    }

    @Override
    public void bindPresenters(List<ViewRef> viewRefs) {

    }

    /**
     * Registering here is what lets onBannerEvent run. Because that subscription is sticky, a
     * FirstBannerList posted earlier is delivered right away.
     */
    @Override
    public void initData() {
        super.initData();
        titleBar.setTitle("个人中心");
        titleBar.bindActivity(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Redraws from the cache first so that changes made on the login or profile screens show at
     * once; the network refresh after it is throttled.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUserView();
        hideLoading();
        // beenDone is true when USER was marked within the last 3 seconds. A resume 2 seconds
        // after a refresh skips the request, while one 5 seconds later sends it.
        if (!Once.beenDone(TimeUnit.SECONDS, 3, USER)) {
            loadUserInfo();
        }
    }

    private static final String USER = "USER";

    /**
     * When the user is logged out it returns before marking, so the next resume tries again.
     * Marking before the request stops resumes within 3 seconds from sending a duplicate while the
     * first is still in flight. Failures are ignored and the cached info stays.
     */
    private void loadUserInfo() {
        if (!LoginManager.isLogin()) {
            return;
        }
        Once.markDone(USER);
        // The request runs on the io scheduler and the callbacks run on the main thread, where
        // refreshUserView must touch the views.
        ApiManager.createService(ScanApi.class).deviceLogin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        LoginManager.setUserInfo(userInfo);
                        refreshUserView();
                    }

                    @Override
                    public void onFailure(String info) {

                    }
                });

    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, UserActivity.class));
    }

    /**
     * Unregistered users get the login prompt, hidden name, time and VIP label, and the default
     * avatar. Registered users get their name and a circle-cropped Glide avatar, falling back to
     * icon_avatar on error. VIP users then see only the VIP label; others see the vipnums count
     * and its label instead.
     */
    public void refreshUserView() {
        UserInfo userInfo = LoginManager.getUserInfo();
        if (userInfo == null || userInfo.getIs_register() != 1) {
            tvUnLogin.setVisibility(View.VISIBLE);
            ivVipLabel.setVisibility(View.GONE);
            meTvName.setVisibility(View.GONE);
            meTvTime.setVisibility(View.GONE);
            meTvTimeLabel.setVisibility(View.GONE);
            meIvAvatar.setImageResource(R.drawable.icon_avatar);
        } else {
            tvUnLogin.setVisibility(View.GONE);
            meTvName.setText(getDisplayName());
            Glide.with(this).load(userInfo.getIconurl()).error(R.drawable.icon_avatar).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(meIvAvatar);
            ivVipLabel.setVisibility(View.VISIBLE);
            //vip用户
            if (LoginManager.isVip()) {
                meTvTime.setVisibility(View.GONE);
                meTvTimeLabel.setVisibility(View.GONE);
                ivVipLabel.setVisibility(View.VISIBLE);
            }
            else {
                ivVipLabel.setVisibility(View.GONE);
                meTvTime.setVisibility(View.VISIBLE);
                meTvTimeLabel.setVisibility(View.VISIBLE);
            }
            // The count is set even for VIP users, whose time views were just hidden.
            meTvTime.setText(String.valueOf(userInfo.getVipnums()));
            meTvName.setVisibility(View.VISIBLE);
        }
    }

    private final String rewardCdTag = "REWARD_CD";

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy" + "年" + "MM" + "月" + "dd" + "日", Locale.getDefault());

    /**
     * Runs on the main thread. Because it is sticky, a list posted before registration still
     * arrives. A null or empty list leaves the banner as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBannerEvent(FirstBannerList firstBannerList) {

        final List<SliderDatas.BannerBean> banners = firstBannerList.getBanners();
        if (banners != null && banners.size() > 0) {
            bannerAdapter = new BannerImageAdapter(banners, this);
            banner.setAdapter(bannerAdapter);
            banner.setIndicator(new CircleIndicator(this));
            // Each click logs banner_click with type me_ plus that banner's id, so id 7 gives
            // me_7. The position indexes the same list captured above.
            banner.setOnBannerListener((data, position) -> {
                StatisticsUtils.onEventWithParam(ContextHolder.getContext(), "banner_click", "type", "me_" + banners.get(position).getId());
            });

            banner.addOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        }
    }

    /**
     * Overrides the base hook with an empty body, so nothing is shown for errors passed to it.
     */
    @Override
    public void onError(Throwable e) {

    }
}
