/*
 * Shows the logged-in user's profile in a fragment, drawn from the user stored in LoginManager:
 * name, avatar, VIP panel and a count. A sticky event fills the carousel, and a banner ad appears
 * when VipManager allows it. Each onResume redraws from stored data. While logged in, it also
 * fetches fresh user data at most once every three seconds, saves it and redraws. A single click
 * handler opens the login, profile, settings, feedback, VIP or chat screens and logs analytics
 * events.
 */
package com.ft.scanner.ui.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.ft.net.bean.response.SliderDatas;
import com.ft.scanner.R;
import com.ft.scanner.bean.response.UserInfo;
import com.ft.scanner.ui.vip.VipActivity;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import app.core.base.ViewRef;
import app.core.ContextHolder;
import app.ui.toast.StatisticsUtils;
import app.ui.toast.ToastUtils;
import app.net.ApiManager;
import app.net.BaseObserver;
import app.ui.adapter.BannerImageAdapter;
import app.ui.ad.BannerAdFragment;
import app.files.LoginManager;
import app.files.VipManager;
import app.navigation.AdNavigator;
import app.api.ScanApi;
import app.model.banner.FirstBannerList;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.Once;

@SuppressLint("NonConstantResourceId")
public class UserFragment extends BannerAdFragment {


    private final String          rewardCdKey    = "REWARD_CD";
    /**
     * Formats a date as year, month and day, each followed by its Chinese unit character, in the
     * default locale.
     */
    private final SimpleDateFormat dateFormat    = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
    /**
     * These view fields are set by UserFragment_ViewBinding from fragment_user. They are null
     * before binding and after unbind, so view code must run between the two.
     */
    @BindView(R.id.me_iv_avatar)
    public ImageView               meIvAvatar;
    @BindView(R.id.me_tv_name)
    public TextView                meTvName;
    @BindView(R.id.me_iv_vip_status)
    public ImageView               ivVipLabel;
    @BindView(R.id.me_tv_time)
    public TextView                meTvTime;
    @BindView(R.id.me_tv_time_label)
    public TextView                meTvTimeLabel;
    @BindView(R.id.me_layout_kefu)
    public RelativeLayout          meLayoutKefu;
    @BindView(R.id.me_layout_setting)
    public RelativeLayout          meLayoutSetting;
    @BindView(R.id.tv_unLogin)
    public TextView                tvUnLogin;
    @BindView(R.id.me_banner)
    public Banner                  banner;
    @BindView(R.id.user_tv_vip_entry_status)
    public TextView                tvVipStatus;
    @BindView(R.id.user_layout_vip_status_vip)
    public ConstraintLayout        layoutVip;
    @BindView(R.id.user_layout_vip_status_normal)
    public ConstraintLayout        layoutNormal;
    @BindView(R.id.user_layout_ad)
    public FrameLayout             layoutAd;
    private BannerImageAdapter     bannerAdapter;

    /**
     * Returns the stored name if it is non-empty, else the phone, else an empty string. For
     * example, name "" and phone "p" gives "p", and a logged-out user gives "". It expects
     * getUserInfo to be non-null whenever isLogin is true.
     */
    private String getUserName() {

        if (LoginManager.isLogin()) {
            if (!TextUtils.isEmpty(LoginManager.getUserInfo().getName())) {
                return LoginManager.getUserInfo().getName();
            } else if (!TextUtils.isEmpty(LoginManager.getUserInfo().getPhone())) {
                return LoginManager.getUserInfo().getPhone();
            }
        }

        return "";
    }

    /**
     * Opens the chat URI with ACTION_VIEW. If no installed app can handle it, startActivity
     * throws, and the catch logs the error and shows a toast instead of crashing.
     */
    private void openKefuChat() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789";//uin是发送过去的qq号码
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showMessage("请检查是否安装QQ");
        }
    }

    /**
     * Looks up the tapped item by position in the list captured at registration and passes its
     * action type, route id and URL to AdNavigator. It then logs banner_click with type "me_" plus
     * the item id; for example, id 12 gives "me_12".
     */
    private void onBannerClicked(List<SliderDatas.BannerBean> list, Object data, int position) {
        SliderDatas.BannerBean bean = list.get(position);
        AdNavigator.openLink(bean.getAct_type(), bean.getRoute_id(), bean.getAct_url(), requireActivity());
        StatisticsUtils.onEventParam(ContextHolder.getContext(), "banner_click", "type", "me_" + list.get(position).getId());
    }

    /**
     * Marking "USER" before the request is sent means a resume within three seconds skips a second
     * request, even while the first is still in flight.
     */
    private void fetchUserInfo() {
        if (!LoginManager.isLogin()) return;
        Once.markDone("USER");
        // The request runs on the IO scheduler and delivers on the main thread, so onSuccess can
        // touch views. On success the stored user is replaced and the screen redraws; on failure
        // nothing changes.
        ApiManager.createService(ScanApi.class).deviceLogin()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        LoginManager.saveUserInfo(userInfo);
                        refreshUserView();
                    }

                    @Override
                    public void onFailure(String e) {

                    }
                });
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, UserActivity.class));
    }

    @Override
    public void initViews(View view) {
        // Registering delivers any already-posted sticky FirstBannerList straight to
        // onBannerEvent.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        if (VipManager.shouldShowAd()) {
            showBannerAd(layoutAd);
        }
    }

    @Override
    public void bindPresenters(List<ViewRef> presenters) {

    }

    @Override
    public void initListeners(View view) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    public void onError(Throwable throwable) {

    }

    /**
     * Treats the user as registered only when it is non-null and is_register equals 1. In that
     * case it shows the name, a circle-cropped avatar (icon_avatar on error) and the vipnums text,
     * and VIP status picks which panel is shown. Otherwise it hides all user fields, shows the
     * login prompt and resets the avatar.
     */
    public void refreshUserView() {
        UserInfo userInfo = LoginManager.getUserInfo();
        if (userInfo != null && userInfo.getIs_register() == 1) {
            tvUnLogin.setVisibility(View.GONE);
            meTvName.setText(getUserName());
            Glide.with(this).load(userInfo.getIconurl()).error(R.drawable.icon_avatar).apply(RequestOptions.bitmapTransform(new CircleCrop())).
                    into(meIvAvatar);
            ivVipLabel.setVisibility(View.VISIBLE);
            if (LoginManager.isVip()) {
                layoutNormal.setVisibility(View.GONE);
                layoutVip.setVisibility(View.VISIBLE);
                ivVipLabel.setVisibility(View.VISIBLE);
                meTvTime.setVisibility(View.VISIBLE);
                meTvTimeLabel.setVisibility(View.VISIBLE);
            } else {
                layoutNormal.setVisibility(View.VISIBLE);
                layoutVip.setVisibility(View.GONE);
                ivVipLabel.setVisibility(View.GONE);
                meTvTime.setVisibility(View.VISIBLE);
                meTvTimeLabel.setVisibility(View.VISIBLE);
            }

            meTvTime.setText(String.valueOf(userInfo.getVipnums()));
            meTvName.setVisibility(View.VISIBLE);
        } else {
            layoutNormal.setVisibility(View.VISIBLE);
            layoutVip.setVisibility(View.GONE);
            tvVipStatus.setVisibility(View.GONE);
            tvUnLogin.setVisibility(View.VISIBLE);
            ivVipLabel.setVisibility(View.GONE);
            meTvName.setVisibility(View.GONE);
            meTvTime.setVisibility(View.GONE);
            meTvTimeLabel.setVisibility(View.GONE);
            meIvAvatar.setImageResource(R.drawable.icon_avatar);
        }
        // Runs last so that, when VIP features are hidden, it overrides whatever the branches
        // above made visible.
        if (VipManager.isVipHidden()) {
            layoutVip.setVisibility(View.GONE);
            layoutNormal.setVisibility(View.GONE);
            layoutVip.setVisibility(View.GONE);
            ivVipLabel.setVisibility(View.GONE);
        }
    }

    /**
     * The avatar and info rows share one branch and differ only in the event name logged. Ids not
     * listed in a case do nothing.
     */
    @OnClick({R.id.me_iv_avatar, R.id.me_tv_name, R.id.me_layout_kefu, R.id.me_layout_setting, R.id.tv_unLogin, R.id.user_layout_vip_status_vip, R.id.user_layout_vip_status_normal, R.id.me_layout_info, R.id.me_layout_feedback})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.me_iv_avatar:
            case R.id.me_layout_info:
                StatisticsUtils.onEvent(requireContext(), view.getId() == R.id.me_iv_avatar ? "user_avatar_click" : "user_info_click");
                // Registered users open the profile screen; everyone else opens login. The name
                // text uses the same test below but logs no event.
                if (LoginManager.getUserInfo() != null && LoginManager.getUserInfo().getIs_register() == 1) {
                    UserInfoActivity.start(requireContext());
                } else {
                    LoginActivity.start(requireContext());
                }
                break;
            case R.id.me_tv_name:
                if (LoginManager.getUserInfo() != null && LoginManager.getUserInfo().getIs_register() == 1) {
                    UserInfoActivity.start(requireContext());
                } else {
                    LoginActivity.start(requireContext());
                }
                break;
            case R.id.me_layout_setting:
                SettingActivity.start(requireContext());
                break;
            case R.id.tv_unLogin:
                LoginActivity.start(requireContext());
                break;
            case R.id.me_layout_kefu:
                openKefuChat();
                StatisticsUtils.onEvent(ContextHolder.getContext(), "me_to_kefu");
                break;
            case R.id.me_layout_feedback:
                startActivity(new Intent(requireContext(), FeedbackActivity.class));
                break;
            case R.id.user_layout_vip_status_vip:
            case R.id.user_layout_vip_status_normal:
                VipActivity.start(requireContext());
                StatisticsUtils.onEvent(ContextHolder.getContext(), "me_to_vip");
                break;
        }
    }

    /**
     * Delivered on the main thread, including the last sticky list when the fragment registers. A
     * null or empty list leaves the carousel untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBannerEvent(FirstBannerList bannerList) {
        List<SliderDatas.BannerBean> list = bannerList.getBanners();
        if (list != null && list.size() > 0) {
            banner.setVisibility(View.VISIBLE);
            // Each event builds a new adapter and indicator. The click lambda captures this same
            // list, so each position maps to the item the adapter shows.
            bannerAdapter = new BannerImageAdapter(list, requireContext(), true);
            banner.setAdapter(bannerAdapter);
            banner.setIndicator(new CircleIndicator(requireContext()));
            banner.setOnBannerListener((data, position) -> onBannerClicked(list, data, position));
            banner.addOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserView();
        hideLoading();
        if (!Once.beenDone(TimeUnit.SECONDS, 3, "USER")) {
            fetchUserInfo();
        }
    }

}
