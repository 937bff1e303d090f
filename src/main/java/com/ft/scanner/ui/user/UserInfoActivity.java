/*
 * Shows the stored user's name, id, circle-cropped avatar, VIP expiry date and remaining count,
 * reloaded from LoginManager on every onResume. initData sets the title bar, shows a banner ad,
 * and hides the time and VIP rows when VipManager hides VIP features. The two buttons open
 * VipActivity, either in its default view or its time-charge view, and each logs its own analytics
 * event.
 */
package com.ft.scanner.ui.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.ft.extraslib.widget.TitleBar;
import com.ft.scanner.R;
import com.ft.scanner.bean.response.UserInfo;
import com.ft.scanner.ui.vip.VipActivity;

import app.core.base.ViewRef;
import app.ui.toast.StatisticsUtils;
import app.files.LoginManager;
import app.files.VipManager;
import app.ui.ad.RewardVideoActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("NonConstantResourceId")
public class UserInfoActivity extends RewardVideoActivity {
    /**
     * The pattern gives year, month and day, each followed by its Chinese unit character.
     */
    private final SimpleDateFormat     dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
    @BindView(R.id.user_info_title_bar)
    public TitleBar                    titleBar;
    @BindView(R.id.user_info_tv_user_name)
    public TextView                    tvUserName;
    @BindView(R.id.user_info_tv_user_id)
    public TextView                    tvUserId;
    @BindView(R.id.user_info_iv_avatar)
    public ImageView                   ivAvatar;
    @BindView(R.id.user_info_tv_vip_time)
    public TextView                    tvVipTime;
    @BindView(R.id.user_info_tv_renew)
    public TextView                    userInfoTvRenew;
    @BindView(R.id.user_info_tv_use_time)
    public TextView                    tvUseTime;
    @BindView(R.id.user_info_tv_time_charge)
    public TextView                    tvTimeCharge;
    @BindView(R.id.user_info_layout_ad)
    public FrameLayout                 layoutAd;
    @BindView(R.id.layout_time_label)
    public ConstraintLayout            layoutTimeLabel;
    @BindView(R.id.layout_vip_label)
    public ConstraintLayout            layoutVipLabel;

    /**
     * Uses the stored name if non-empty, else the phone, else an empty string. It expects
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
     * Requires a stored user, because its fields are read directly.
     */
    private void refreshUserInfo() {
        UserInfo userInfo = LoginManager.getUserInfo();
        tvUserName.setText(getUserName());
        tvUserId.setText(userInfo.getId());
        Glide.with(this).load(userInfo.getIconurl()).error(R.drawable.icon_avatar).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(ivAvatar);
        if (LoginManager.isVip()) {
            // Treats the expiry value as epoch milliseconds in the default time zone; for example,
            // 86400000 in UTC shows 1970年01月02日. Non-VIP users get empty text.
            tvVipTime.setText(dateFormat.format(new Date(userInfo.getVip_expire_time())));
        } else {
            tvVipTime.setText("");
        }
        // Appends a unit suffix to the count; for example, 4 shows "4次".
        tvUseTime.setText(userInfo.getVipnums()+"次");
    }

    /**
     * The ad is shown on every launch, without the shouldShowAd check the fragment uses.
     */
    private void loadAd() {
        showBannerAd(layoutAd);
    }

    @Override
    public void initData() {
        titleBar.setTitle("个人资料");
        titleBar.bindActivity(this);
        // ad
        loadAd();
        //vip
        if (VipManager.isVipHidden()) {
            layoutTimeLabel.setVisibility(View.GONE);
            layoutVipLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindPresenters(List<ViewRef> presenters) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, UserInfoActivity.class));
    }

    /**
     * Renew opens VipActivity in its default view; time charge passes true to startWithViewTime.
     */
    @OnClick({R.id.user_info_tv_renew, R.id.user_info_tv_time_charge})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_info_tv_renew:
                VipActivity.start(this);
                StatisticsUtils.onEvent(this, "user_info_vip_click");
                break;
            case R.id.user_info_tv_time_charge:
                VipActivity.startWithViewTime(this, true);
                StatisticsUtils.onEvent(this, "user_info_time_charge_click");
                break;
        }
    }

    /**
     * Refreshing here means data changed on the VIP screen appears when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
    }
}
