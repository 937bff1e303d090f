/*
 * Runs the membership purchase screen: it loads a product catalog, offers level memberships and
 * count top-ups on two tabs, lets the user pick a pay channel, and places and confirms orders.
 * initData builds the views and calls loadProductList, whose success stores the catalog in
 * VipProductHolder and binds the comment, level and count lists with a default member chosen in
 * each. The pay button goes through startPay. Subscription level members take a signing path: the
 * rule dialog, requestMwebPay, then checkSignStatus on resume. All other members go through
 * submitOrder, requestPay and launchPayment, which hand off to the payment SDK or to a WebView. A
 * completed purchase is confirmed by queryPayStatus on resume or by the recharge event, and both
 * end in loadUserInfo, which refreshes the account and clears the pending flags.
 */
package com.ft.scanner.ui.vip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.ft.net.bean.response.SliderDatas;
import com.ft.scanner.R;
import com.ft.scanner.bean.CommentBean;
import com.ft.scanner.bean.OrderStatusRequest;
import com.ft.scanner.bean.PayResult;
import com.ft.scanner.bean.SignInfo;
import com.ft.scanner.bean.SignStatusBean;
import com.ft.scanner.bean.VipPayResponse;
import com.ft.scanner.bean.WxPayModel;
import com.ft.scanner.bean.response.UserInfo;
import com.ft.scanner.bean.response.VipProduct;
import com.ft.scanner.ui.user.LoginActivity;
import com.ft.scanner.widget.AutoHeightViewPager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.transformer.DepthPageTransformer;

import app.core.base.BaseFragmentActivity;
import app.core.base.ViewRef;
import app.core.dialog.LoadingDialog;
import app.core.ContextHolder;
import app.files.AppUtils;
import app.ui.toast.StatisticsUtils;
import app.ui.toast.StatusBarUtils;
import app.ui.toast.ToastUtils;
import app.net.ApiManager;
import app.net.BaseObserver;
import app.shared.net.result.ResultTransformer;
import app.files.SchedulerTransformer;
import app.ui.adapter.BannerImageAdapter;
import app.ui.adapter.CommentAdapter;
import app.ui.adapter.ProductAdapter;
import app.api.ScanApi;
import app.dialog.SubscribeRuleDialog;
import app.model.banner.EmptyHolderH;
import app.model.banner.ThirdBannerList;
import app.shared.main.util.BannerCache;
import app.files.Logger;
import app.files.LoginManager;
import app.files.VipProductHolder;
import app.navigation.AdNavigator;
import app.ui.HorizontalSpacingDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

@SuppressLint({"NonConstantResourceId"})
public class VipActivity extends BaseFragmentActivity {
    // Intent extra key; when the extra is true, bindNumsMembers switches to the count tab once the
    // count list has been bound.
    private static final String VIEW_TIME_KEY = "VIEW_TIME";
    // Trade number returned by signPage. onResume passes it to checkSignStatus while
    // queryOrderOnResume is set, and onPayFailed resets it to an empty string.
    public String outTradeNo;
    @BindView(R.id.status_bar_view)
    public View statusBarView;
    // Catalog pay way that matches payType, chosen in submitOrder; it is reset to null at the
    // start of each order, so a failed lookup leaves it null.
    private VipProduct.PayWay selectedPayWay;
    private IWXAPI wxApi;
    // Count top-up member used as the order target while the count tab is selected;
    // bindNumsMembers sets a default and item clicks replace it.
    private VipProduct.Member selectedNumsMember;
    @BindView(R.id.title_bar_layout_right_extras)
    public LinearLayout titleBarLayoutRightExtras;
    @BindView(R.id.title_bar_iv_back)
    public ImageView titleBarIvBack;
    @BindView(R.id.title_bar_tv_title)
    public TextView titleBarTvTitle;
    @BindView(R.id.vip_iv_function)
    public ImageView ivFun;
    @BindView(R.id.vip_banner)
    public Banner vipBanner;
    @BindView(R.id.vip_tab_layout)
    public TabLayout vipTypeTab;
    @BindView(R.id.time_level_lv)
    public RecyclerView timeLevelLv;
    @BindView(R.id.vip_level_lv)
    public RecyclerView vipLevelLv;
    @BindView(R.id.vip_tv_vip_nums)
    public TextView tvVipNums;
    @BindView(R.id.vip_rb_pay_wx)
    public RadioButton vipRbPayWx;
    @BindView(R.id.vip_layout_pay_wx)
    public ConstraintLayout vipWxPayLayout;
    @BindView(R.id.vip_rb_pay_ali)
    public RadioButton vipRbPayAli;
    @BindView(R.id.vip_tv_buy_tips)
    public TextView tvBuyTips;
    @BindView(R.id.vip_rv_comment)
    public RecyclerView rvComment;
    @BindView(R.id.vip_tab_extras_layout)
    public TabLayout extrasTab;
    @BindView(R.id.vip_pager_extras)
    public AutoHeightViewPager pagerExtras;
    @BindView(R.id.layout_coupon)
    public ConstraintLayout layoutCoupon;
    @BindView(R.id.tv_original_value)
    public TextView tvOriginalValue;
    @BindView(R.id.tv_actual_payment_price)
    public TextView tvActualPaymentPrice;
    @BindView(R.id.tv_pay)
    public TextView tvPay;
    @BindView(R.id.user_info_bar)
    public LinearLayout userInfoBar;
    @BindView(R.id.tv_subscribe_tip)
    public TextView tvSubscribeTip;
    @BindView(R.id.view_help)
    public View viewHelp;
    // Set once the banner has been bound from BannerCache, so onBannerEvent stops rebinding. It is
    // set whenever a cached object exists, even if its list was empty and the banner was hidden.
    private boolean bannerLoaded = false;
    private BannerImageAdapter bannerAdapter;
    private SubscribeRuleDialog subscribeDialog;
    // Channel keys compared both with payType and with each catalog PayWay.payType, so these
    // strings must match the values the catalog sends.
    private final String PAY_TYPE_ALI = "zhifubao";
    private final String PAY_TYPE_WX = "weixin";
    // Starts on the WX channel; choosing a subscription level member forces it to the Ali channel,
    // because the WX option is hidden for those members.
    private String payType = PAY_TYPE_WX;
    // Product type sent to buyVip; the listener on vipTypeTab keeps it in step with the selected
    // tab (position 0 is level, position 1 is count).
    private static final String PRODUCT_TYPE_LEVEL = "member_level";
    private static final String PRODUCT_TYPE_NUMS = "member_vipnums";
    private String productType = PRODUCT_TYPE_LEVEL;
    private VipProduct.Member selectedLevelMember;
    // Set by submitOrder when the chosen pay way has isNative 0 (page-based payment), so that
    // returning to the screen triggers queryPayStatus.
    private boolean payPending;
    // Set by the recharge event; it also makes onResume query the order status until resetPayState
    // or onPayFailed clears it.
    private boolean reloadOnResume;
    // Set when the subscribe dialog is confirmed; together with a non-empty outTradeNo it makes
    // onResume poll the signing status.
    private boolean queryOrderOnResume;
    // Kept as a field so bindNumsMembers can select this tab directly when the VIEW_TIME extra is
    // set.
    private TabLayout.Tab vipNumsTab;
    // Single loading dialog shared by every flow; showLoading shows it and each result handler
    // dismisses it.
    private LoadingDialog loadingDialog2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    public void bindPresenters(List<ViewRef> list) {
    }

    // Fetches the catalog once per screen start. The catalog is cached in VipProductHolder because
    // submitOrder later reads its pay ways from there. Comments, level members and count members
    // are then bound in that order, and a request failure shows the message and closes the screen.
    private void loadProductList() {
        ApiManager.createService(ScanApi.class).getVipProducts().compose(SchedulerTransformer.applySchedulers()).subscribe(new BaseObserver<VipProduct>() {
            @Override
            public void onSuccess(VipProduct vipProduct) {
                VipProductHolder.setVipProduct(vipProduct);
                // A missing or empty pay way list closes the screen, since no order could be
                // matched to a channel in submitOrder.
                if (vipProduct.getPayWays() == null || vipProduct.getPayWays().size() == 0) {
                    ToastUtils.showMessage("\u652f\u4ed8\u6e20\u9053\u5f02\u5e38");
                    VipActivity.this.finish();
                }
                VipActivity.this.bindCommentList(vipProduct.getEvaluation(), "\u8bc4\u8bba\u83b7\u53d6\u5f02\u5e38");
                VipActivity.this.bindLevelMembers(vipProduct.getMemberLevels(), "\u5546\u54c1\u4fe1\u606f\u83b7\u53d6\u5f02\u5e38");
                VipActivity.this.bindNumsMembers(vipProduct.getMemberNums(), "\u5546\u54c1\u4fe1\u606f\u83b7\u53d6\u5f02\u5e38");
            }

            @Override
            public void onFailure(String str) {
                ToastUtils.showMessage(str);
                VipActivity.this.finish();
            }
        });
    }

    // Final step of every confirmation path (queryPayStatus success, signed status, recharge
    // event): deviceLogin returns fresh account data, which onBuySuccess saves before showing the
    // completion toast. A failure goes to onLoadFailed, which only clears the pending flags and
    // the dialog.
    private void loadUserInfo() {
        ScanApi scan = ApiManager.createService(ScanApi.class);
        buildOrderStatusRequest(String.valueOf(AppUtils.getVersionCode(this)), String.valueOf(new Random(System.currentTimeMillis()).nextInt(10000000)));
        addDisposable(scan.deviceLogin().compose(ResultTransformer.create()).compose(SchedulerTransformer.applySchedulers()).subscribe(userInfo -> onBuySuccess(userInfo), throwable -> onLoadFailed(throwable)));
    }

    // Shows the dialog only when it exists and is not already added, so overlapping flows do not
    // add it twice. Any exception from show is swallowed, for example a fragment transaction after
    // the state is saved.
    private void showLoading(String message) {
        try {
            if (this.loadingDialog2 != null && !this.loadingDialog2.isAdded()) {
                this.loadingDialog2.show(getSupportFragmentManager(), "LOADING");
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The status bar is painted black to match the screen header.
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#000000"));
        this.titleBarTvTitle.setText(R.string.vip_title);
        loadBannerFromCache();
        // The count tab is created here but added second. The level tab is added first with
        // selected set to true, so position 0 always means level membership, which the listeners,
        // bindLevelMembers and submitOrder rely on.
        this.vipNumsTab = this.vipTypeTab.newTab().setText("\u6b21\u6570\u5145\u503c");
        this.vipTypeTab.addTab(this.vipTypeTab.newTab().setText("\u4f1a\u5458\u5145\u503c"), true);
        this.vipTypeTab.addTab(this.vipNumsTab);
        this.vipTypeTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is level membership: it shows the level list and hides the user bar.
                // The coupon panel is shown only while LoginManager reports the coupon unused.
                if (VipActivity.this.vipTypeTab.getSelectedTabPosition() == 0) {
                    VipActivity.this.productType = PRODUCT_TYPE_LEVEL;
                    VipActivity.this.ivFun.setImageResource(R.drawable.pic_fun_vip);
                    VipActivity.this.userInfoBar.setVisibility(View.GONE);
                    VipActivity.this.timeLevelLv.setVisibility(View.GONE);
                    VipActivity.this.vipLevelLv.setVisibility(View.VISIBLE);
                    if (!LoginManager.isCouponUsed()) {
                        VipActivity.this.layoutCoupon.setVisibility(View.VISIBLE);
                    } else {
                        VipActivity.this.layoutCoupon.setVisibility(View.GONE);
                    }
                    // A subscription member hides the WX option and help view, forces the Ali
                    // channel and shows the renewal tip, then returns early so the
                    // non-subscription layout below is skipped.
                    if (VipActivity.this.selectedLevelMember.isSubscribe == 1) {
                        VipActivity.this.payType = VipActivity.this.PAY_TYPE_ALI;
                        VipActivity.this.updatePayTypeRadio();
                        VipActivity.this.vipWxPayLayout.setVisibility(View.INVISIBLE);
                        VipActivity.this.viewHelp.setVisibility(View.INVISIBLE);
                        VipActivity.this.tvSubscribeTip.setVisibility(View.VISIBLE);
                        // The tip is formatted with the member price and a period word picked by
                        // type: "year" selects one word and any other type selects the other.
                        VipActivity.this.tvSubscribeTip.setText(VipActivity.this.getString(R.string.buy_tip, String.valueOf(VipActivity.this.selectedLevelMember.price), VipActivity.this.selectedLevelMember.type.equals("year") ? "\u5e74" : "\u6708"));
                        return;
                    }
                    VipActivity.this.vipWxPayLayout.setVisibility(View.VISIBLE);
                    VipActivity.this.viewHelp.setVisibility(View.VISIBLE);
                    VipActivity.this.tvSubscribeTip.setVisibility(View.GONE);
                    return;
                }
                // Position 1 is the count top-up: the coupon is hidden and both pay options are
                // shown, whatever the level selection was.
                VipActivity.this.productType = PRODUCT_TYPE_NUMS;
                VipActivity.this.ivFun.setImageResource(R.drawable.pic_fun_vip_nums);
                VipActivity.this.userInfoBar.setVisibility(View.VISIBLE);
                VipActivity.this.timeLevelLv.setVisibility(View.VISIBLE);
                VipActivity.this.vipLevelLv.setVisibility(View.GONE);
                VipActivity.this.layoutCoupon.setVisibility(View.GONE);
                VipActivity.this.vipWxPayLayout.setVisibility(View.VISIBLE);
                VipActivity.this.viewHelp.setVisibility(View.VISIBLE);
                VipActivity.this.tvSubscribeTip.setVisibility(View.GONE);
            }
        });
        // Extras tab: position 0 shows the feature image and position 1 shows the comment list;
        // the two are toggled against each other.
        this.extrasTab.addTab(this.extrasTab.newTab().setText("\u5c0a\u4eab\u7279\u6743"), true);
        this.extrasTab.addTab(this.extrasTab.newTab().setText("\u7528\u6237\u8bc4\u8bba"));
        this.extrasTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (VipActivity.this.extrasTab.getSelectedTabPosition() == 0) {
                    VipActivity.this.rvComment.setVisibility(View.GONE);
                    VipActivity.this.ivFun.setVisibility(View.VISIBLE);
                    return;
                }
                VipActivity.this.rvComment.setVisibility(View.VISIBLE);
                VipActivity.this.ivFun.setVisibility(View.GONE);
            }
        });
        this.tvBuyTips.setOnClickListener(view -> openBuyTips(view));
        // WeChat API handle used later by launchPayment to send the native pay request.
        this.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Level and count lists scroll horizontally with the same spacing decoration. The comment
        // list scrolls vertically with nested scrolling off, so it moves with the page instead of
        // scrolling on its own.
        this.vipLevelLv.addItemDecoration(new HorizontalSpacingDecoration(this));
        this.vipLevelLv.setLayoutManager(layoutManager);
        this.timeLevelLv.addItemDecoration(new HorizontalSpacingDecoration(this));
        this.timeLevelLv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.rvComment.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.rvComment.setNestedScrollingEnabled(false);
        this.rvComment.setHasFixedSize(true);
        // The dialog is created before loadProductList and before any payment callback can try to
        // dismiss it.
        this.loadingDialog2 = new LoadingDialog();
        // The count badge is filled from the locally stored user info before the catalog arrives.
        updateVipNums();
        loadProductList();
        // Registration comes last. Because onRechargeEvent is sticky, a recharge event posted
        // before this screen opened is delivered as soon as registration happens.
        EventBus.getDefault().register(this);
    }

    // A null or empty comment list only shows the given error and leaves the list without an
    // adapter.
    private void bindCommentList(List<CommentBean> list, String errorMessage) {
        if (list == null || list.size() == 0) {
            ToastUtils.showMessage(errorMessage);
            return;
        }
        CommentAdapter commentAdapter = new CommentAdapter(list, this);
        this.rvComment.setAdapter(commentAdapter);
    }

    // A null list only shows the error, while an empty list shows it and closes the screen.
    // Otherwise the first member with is_default 1 is marked chosen and selected, and the first
    // member is used if none is default. For example, defaults [0, 1, 1] select index 1.
    private void bindNumsMembers(List<VipProduct.Member> list, String errorMessage) {
        if (list == null) {
            ToastUtils.showMessage(errorMessage);
        } else if (list.size() == 0) {
            // An empty error text falls back to a fixed message.
            ToastUtils.showMessage(TextUtils.isEmpty(errorMessage) ? "\u5546\u54c1\u5217\u8868\u5f02\u5e38" : errorMessage);
            finish();
        } else {
            boolean isChoose = false;
            Iterator<VipProduct.Member> it = list.iterator();
            while (true) {
                if (it.hasNext()) {
                    VipProduct.Member member = it.next();
                    if (member.is_default == 1) {
                        member.isChosen = true;
                        this.selectedNumsMember = member;
                        isChoose = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (!isChoose) {
                list.get(0).isChosen = true;
                this.selectedNumsMember = list.get(0);
            }
            ProductAdapter timeAdapter = new ProductAdapter(list, this, false);
            timeAdapter.setOnItemClickListener(position -> selectNumsMember(list, position));
            this.timeLevelLv.setAdapter(timeAdapter);
            // The type tab becomes visible only once a non-empty count list has been bound.
            this.vipTypeTab.setVisibility(View.VISIBLE);
            // Selecting the tab fires the vipTypeTab listener, which switches productType and the
            // visible lists to the count variant.
            if (getIntent().getBooleanExtra(VIEW_TIME_KEY, false)) {
                this.vipTypeTab.selectTab(this.vipNumsTab);
            }
        }
    }

    // Records the clicked count member as the order target for the count tab.
    private void selectNumsMember(List<VipProduct.Member> list, int position) {
        this.selectedNumsMember = list.get(position);
    }

    private void openBuyTips(View view) {
        BuyTipsActivity.launch(this);
    }

    // Chooses the default level member the same way bindNumsMembers does, then applies the
    // subscription layout for it. When the level tab is showing and the coupon is unused, it also
    // fills the coupon panel, so the first visible member starts with correct prices.
    private void bindLevelMembers(List<VipProduct.Member> list, String errorMessage) {
        if (list == null) {
            ToastUtils.showMessage(errorMessage);
        } else if (list.size() == 0) {
            ToastUtils.showMessage(TextUtils.isEmpty(errorMessage) ? "\u5546\u54c1\u5217\u8868\u5f02\u5e38" : errorMessage);
            finish();
        } else {
            boolean isChoose = false;
            Iterator<VipProduct.Member> it = list.iterator();
            while (true) {
                if (it.hasNext()) {
                    VipProduct.Member member = it.next();
                    if (member.is_default == 1) {
                        member.isChosen = true;
                        this.selectedLevelMember = member;
                        isChoose = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (!isChoose) {
                list.get(0).isChosen = true;
                this.selectedLevelMember = list.get(0);
            }
            if (this.selectedLevelMember.isSubscribe == 1) {
                this.vipWxPayLayout.setVisibility(View.INVISIBLE);
                this.viewHelp.setVisibility(View.INVISIBLE);
                this.payType = this.PAY_TYPE_ALI;
                updatePayTypeRadio();
                this.tvSubscribeTip.setVisibility(View.VISIBLE);
                this.tvSubscribeTip.setText(getString(R.string.buy_tip, String.valueOf(this.selectedLevelMember.price), this.selectedLevelMember.type.equals("year") ? "\u5e74" : "\u6708"));
            } else {
                this.vipWxPayLayout.setVisibility(View.VISIBLE);
                this.viewHelp.setVisibility(View.VISIBLE);
                this.tvSubscribeTip.setVisibility(View.GONE);
            }
            ProductAdapter levelAdapter = new ProductAdapter(list, this, true);
            levelAdapter.setOnItemClickListener(position -> selectLevelMember(list, position));
            this.vipLevelLv.setAdapter(levelAdapter);
            if (this.vipTypeTab.getSelectedTabPosition() == 0 && !LoginManager.isCouponUsed()) {
                this.layoutCoupon.setVisibility(View.VISIBLE);
                // The displayed original price is the member price plus 20, so price must parse as
                // a float or Float.parseFloat throws. For example, "29.9" shows 49.9 as the
                // original and 29.9 as the actual payment.
                float originalPrice = Float.parseFloat(this.selectedLevelMember.price) + 20.0f;
                this.tvOriginalValue.setText(getString(R.string.time_price, String.valueOf(originalPrice)));
                this.tvActualPaymentPrice.setText(this.selectedLevelMember.price);
            }
        }
    }

    // Updates both coupon prices on every click, even while the coupon panel is hidden, using the
    // same plus-20 rule as bindLevelMembers. It then switches between the subscription and the
    // normal pay layout. Leaving a subscription member keeps payType at Ali: the WX option
    // reappears but stays unchecked.
    private void selectLevelMember(List<VipProduct.Member> list, int position) {
        this.selectedLevelMember = list.get(position);
        float originalPrice = Float.parseFloat(this.selectedLevelMember.price) + 20.0f;
        this.tvOriginalValue.setText(getString(R.string.time_price, String.valueOf(originalPrice)));
        this.tvActualPaymentPrice.setText(this.selectedLevelMember.price);
        if (this.selectedLevelMember.isSubscribe == 1) {
            this.payType = this.PAY_TYPE_ALI;
            updatePayTypeRadio();
            this.vipWxPayLayout.setVisibility(View.INVISIBLE);
            this.viewHelp.setVisibility(View.INVISIBLE);
            this.tvSubscribeTip.setVisibility(View.VISIBLE);
            this.tvSubscribeTip.setText(getString(R.string.buy_tip, String.valueOf(this.selectedLevelMember.price), this.selectedLevelMember.type.equals("year") ? "\u5e74" : "\u6708"));
            return;
        }
        this.vipWxPayLayout.setVisibility(View.VISIBLE);
        this.viewHelp.setVisibility(View.VISIBLE);
        this.tvSubscribeTip.setVisibility(View.GONE);
    }

    // Routes the four clickable views: pay, one of the two channel rows, or back.
    @OnClick({R.id.tv_pay, R.id.vip_layout_pay_wx, R.id.vip_layout_pay_ali, R.id.title_bar_iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pay:
                startPay();
                return;
            case R.id.vip_layout_pay_wx:
                // Each channel row sets payType and then resyncs both radio buttons to match.
                this.payType = this.PAY_TYPE_WX;
                updatePayTypeRadio();
                return;
            case R.id.vip_layout_pay_ali:
                this.payType = this.PAY_TYPE_ALI;
                updatePayTypeRadio();
                return;
            case R.id.title_bar_iv_back:
                finish();
                return;
            default:
                return;
        }
    }

    // Returning from an external payment app or page lands here. Either a pending page-based
    // payment or a recharge event triggers a server status query.
    @Override
    public void onResume() {
        super.onResume();
        Logger.log("VIP -- onResume");
        if (this.payPending || this.reloadOnResume) {
            queryPayStatus();
        }
        // The subscription flow is confirmed separately. It runs only after the subscribe dialog's
        // confirm and a successful signPage call have stored outTradeNo. A signed status clears
        // the flag; onPayFailed clears both flag and number.
        if (this.queryOrderOnResume && !TextUtils.isEmpty(this.outTradeNo)) {
            checkSignStatus(this.outTradeNo);
        }
    }

    // Checks run in order: the chosen channel's app is installed, a member is selected, and the
    // user is logged in. Only then does it branch to the subscription dialog or a normal order.
    private void startPay() {
        if (this.payType.equals(this.PAY_TYPE_ALI)) {
            // The check uses the installed package name of each channel's app.
            if (isAppNotInstalled(this, "com.eg.android.AlipayGphone")) {
                ToastUtils.showMessage("\u8bf7\u5148\u5b89\u88c5\u652f\u4ed8\u5b9d");
                return;
            }
        } else if (isAppNotInstalled(this, "com.tencent.mm")) {
            ToastUtils.showMessage("\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1");
            return;
        }
        // Both members are null only before the catalog has been bound.
        if (this.selectedNumsMember == null && this.selectedLevelMember == null) {
            ToastUtils.showMessage("\u8bf7\u7a0d\u5019");
            return;
        }
        UserInfo userInfo = LoginManager.getUserInfo();
        // A stored user with an empty phone and an empty name counts as not logged in and is sent
        // to LoginActivity.
        if (userInfo == null || (TextUtils.isEmpty(userInfo.getPhone()) && TextUtils.isEmpty(userInfo.getName()))) {
            ToastUtils.showMessage("\u8bf7\u5148\u767b\u5f55");
            LoginActivity.start(this);
            return;
        }
        VipProduct.Member member = this.selectedLevelMember;
        // Only subscription members on the level tab take the signing path. The dialog is built
        // once and reused, and its confirm sets queryOrderOnResume before requesting the signing
        // page so that the next onResume checks the agreement.
        if (member.isSubscribe == 1 && this.productType.equals(PRODUCT_TYPE_LEVEL)) {
            if (this.subscribeDialog == null) {
                this.subscribeDialog = new SubscribeRuleDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VipActivity.this.subscribeDialog.dismiss();
                        VipActivity.this.queryOrderOnResume = true;
                        VipActivity.this.requestMwebPay(VipActivity.this.selectedLevelMember.id);
                    }
                });
            }
            this.subscribeDialog.show();
            return;
        }
        // Loading is shown before the order is built; submitOrder hides it again if no catalog pay
        // way matches payType.
        showLoading("\u6b63\u5728\u751f\u6210\u8ba2\u5355");
        submitOrder();
    }

    // Collects the names of all installed packages and reports the target as missing when the name
    // is absent; a null package list also counts as missing.
    private boolean isAppNotInstalled(Context context, String str) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                packageNames.add(installedPackages.get(i).packageName);
            }
        }
        return !packageNames.contains(str);
    }

    // Picks the first catalog pay way whose payType equals the selected channel key, and returns
    // silently after hiding the loading dialog if none matches. The member sent is chosen by tab
    // position, level for 0 and count otherwise, and a click event is logged with that member's
    // title.
    private void submitOrder() {
        this.selectedPayWay = null;
        if (this.payType.equals(this.PAY_TYPE_ALI)) {
            for (VipProduct.PayWay payWay : VipProductHolder.getVipProduct().getPayWays()) {
                if (payWay.payType.equals(this.PAY_TYPE_ALI)) {
                    this.selectedPayWay = payWay;
                    break;
                }
            }
        } else {
            for (VipProduct.PayWay payWay : VipProductHolder.getVipProduct().getPayWays()) {
                if (payWay.payType.equals(this.PAY_TYPE_WX)) {
                    this.selectedPayWay = payWay;
                    break;
                }
            }
        }
        if (this.selectedPayWay == null) {
            hideLoading();
            return;
        }
        if (this.selectedPayWay.isNative == 0) {
            this.payPending = true;
        }
        if (this.vipTypeTab.getSelectedTabPosition() == 0) {
            requestPay(this.selectedPayWay.id, this.productType, this.selectedLevelMember.id);
        } else {
            requestPay(this.selectedPayWay.id, this.productType, this.selectedNumsMember.id);
        }
        StatisticsUtils.onEvent(ContextHolder.getContext(), "vip_recharge_pay_click", "product_type", this.productType, "pay_type", this.payType, "pay_title", (this.vipTypeTab.getSelectedTabPosition() == 0 ? this.selectedLevelMember : this.selectedNumsMember).title);
    }

    // Called on the UI thread with the map returned by the SDK. A result status of "9000" goes on
    // to the server status query; any other status shows the SDK memo and leaves the order
    // unconfirmed.
    private void handleAliResult(Map<String, String> map) {
        this.loadingDialog2.dismiss();
        PayResult payResult = new PayResult(map);
        if (payResult.getResultStatus().equals("9000")) {
            Logger.log("VIP --checkAliNativePay");
            queryPayStatus();
            return;
        }
        ToastUtils.showMessage(payResult.getMemo());
    }

    // Asks the server for the agreement status of the given trade number, sending the default
    // headers. The result goes to handleSignStatus, and any error is reported as a failed
    // purchase.
    public void checkSignStatus(String out_trade_no) {
        addDisposable(ApiManager.createService(ScanApi.class).querySignAgreement(ApiManager.getInstance().getDefaultHeaders(), out_trade_no).compose(ResultTransformer.create()).compose(SchedulerTransformer.applySchedulers()).subscribe(signStatusBean -> handleSignStatus(signStatusBean), throwable -> onSignError(throwable)));
    }

    private void handleSignStatus(SignStatusBean signStatusBean) throws Exception {
        // Status 1 ends the signing check and refreshes the account, and 0 fails the purchase.
        // Any other status changes nothing, so the next resume checks again.
        if (signStatusBean.getStatus() == 1) {
            this.queryOrderOnResume = false;
            loadUserInfo();
        } else if (signStatusBean.getStatus() == 0) {
            onPayFailed("\u8ba2\u9605\u5931\u8d25");
        }
    }

    // A failed status query ends the subscription attempt, with the error message shown in the
    // failure toast.
    private void onSignError(Throwable th) throws Exception {
        onPayFailed(th.getMessage());
    }

    // Shows loading and sends a status request built from the app version code and a random nonce
    // between 0 and 9999999, seeded with the current time. Success refreshes the account through
    // loadUserInfo, and an error dismisses the dialog and clears the pending flags.
    private void queryPayStatus() {
        showLoading("\u8bf7\u7a0d\u5019");
        addDisposable(ApiManager.createService(ScanApi.class).queryOrderStatus(buildOrderStatusRequest(String.valueOf(AppUtils.getVersionCode(this)), String.valueOf(new Random(System.currentTimeMillis()).nextInt(10000000)))).compose(ResultTransformer.create()).compose(SchedulerTransformer.applySchedulers()).subscribe(str -> onQueryStatusSuccess(str), throwable -> onQueryStatusError(throwable)));
    }

    // The response body is not inspected: any successful reply leads to the account refresh.
    private void onQueryStatusSuccess(String str) throws Exception {
        loadUserInfo();
    }

    private void onQueryStatusError(Throwable th) throws Exception {
        this.loadingDialog2.dismiss();
        resetPayState();
    }

    // Without a stored user or user id, the request goes out empty, with no token, version or
    // nonce.
    private OrderStatusRequest buildOrderStatusRequest(String str, String str2) {
        OrderStatusRequest orderStatusRequest = new OrderStatusRequest();
        UserInfo userInfo = LoginManager.getUserInfo();
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUser_id())) {
            return orderStatusRequest;
        }
        orderStatusRequest.setToken(userInfo.getToken());
        orderStatusRequest.setUser_id(userInfo.getUser_id());
        orderStatusRequest.setApp_ver_code(str);
        orderStatusRequest.setNonce(str2);
        return orderStatusRequest;
    }

    // Clears every pending flag and the trade number, so onResume stops querying. The dialog is
    // dismissed only when it is visible or resumed.
    private void onPayFailed(String str) {
        this.outTradeNo = "";
        this.queryOrderOnResume = false;
        this.payPending = false;
        this.reloadOnResume = false;
        if (this.loadingDialog2.isVisible() || this.loadingDialog2.isResumed()) {
            this.loadingDialog2.dismiss();
        }
        ToastUtils.showMessage("\u8d2d\u4e70\u5931\u8d25\uff1a" + str);
    }

    // signPage returns the trade number and a signing URL. The number is stored before the page
    // loads so that onResume can poll it. The WebView is never added to the layout: it only
    // follows the URL until PayWebViewClient hands a payment scheme to the installed app.
    public void requestMwebPay(int memberId) {
        showLoading("\u6b63\u5728\u751f\u6210\u8ba2\u5355");
        ApiManager.createService(ScanApi.class).signPage(ApiManager.getInstance().getDefaultHeaders(), memberId).compose(SchedulerTransformer.applySchedulers()).subscribe(new BaseObserver<SignInfo>() {
            @Override
            public void onSuccess(SignInfo signInfo) {
                VipActivity.this.outTradeNo = signInfo.getOut_trade_no();
                WebView webView = new WebView(VipActivity.this);
                VipActivity.this.setupWebView(webView);
                webView.loadUrl(signInfo.getMweb_url());
            }

            @Override
            public void onFailure(String str) {
                VipActivity.this.onPayFailed(str);
            }
        });
    }

    // Creates the order on the server; a failure is passed on as a null response, which
    // launchPayment shows as a generic failure.
    public void requestPay(int payWayId, String productType, int memberId) {
        ApiManager.createService(ScanApi.class).buyVip(payWayId, productType, memberId).compose(SchedulerTransformer.applySchedulers()).subscribe(new BaseObserver<VipPayResponse>() {
            @Override
            public void onSuccess(VipPayResponse vipPayResponse) {
                VipActivity.this.launchPayment(vipPayResponse);
            }

            @Override
            public void onFailure(String str) {
                VipActivity.this.launchPayment(null);
            }
        });
    }

    // Enables JavaScript and installs the client that redirects payment schemes to the installed
    // apps.
    private void setupWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PayWebViewClient());
    }

    // On the Ali channel, an empty payInfo fails. When isNative is 1, payInfo is an order string
    // for the SDK. Otherwise payInfo is loaded as a URL in a WebView that is not shown. On the WX
    // channel with isNative 1, payInfo is JSON parsed into WxPayModel, its fields are copied into
    // a PayReq and the request is sent through wxApi. WX with isNative 0 only dismisses loading,
    // and confirmation then relies on payPending set in submitOrder.
    private void launchPayment(VipPayResponse vipPayResponse) {
        if (vipPayResponse == null) {
            this.loadingDialog2.dismiss();
            ToastUtils.showMessage("\u8d2d\u4e70\u5931\u8d25");
        } else if (this.payType.equals(this.PAY_TYPE_ALI)) {
            if (TextUtils.isEmpty(vipPayResponse.getPayInfo())) {
                this.loadingDialog2.dismiss();
                ToastUtils.showMessage("\u8d2d\u4e70\u5931\u8d25");
            } else if (vipPayResponse.getIsNative() == 1) {
                final String payInfo = vipPayResponse.getPayInfo();
                // payV2 blocks until the payment app returns, so it runs on a new thread and its
                // result is posted back to the UI thread for handleAliResult.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PayTask payTask = new PayTask(VipActivity.this);
                        VipActivity.this.loadingDialog2.dismiss();
                        Map<String, String> pay = payTask.payV2(payInfo, true);
                        VipActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                VipActivity.this.handleAliResult(pay);
                            }
                        });
                    }
                }).start();
            } else {
                WebView webView = new WebView(this);
                setupWebView(webView);
                webView.loadUrl(vipPayResponse.getPayInfo());
            }
        } else if (vipPayResponse.getIsNative() == 1) {
            PayReq payReq = new PayReq();
            WxPayModel wxPayModel = new Gson().fromJson(vipPayResponse.getPayInfo(), WxPayModel.class);
            payReq.appId = wxPayModel.getAppid();
            payReq.partnerId = wxPayModel.getPartnerid();
            payReq.prepayId = wxPayModel.getPrepayid();
            payReq.nonceStr = wxPayModel.getNoncestr();
            payReq.timeStamp = wxPayModel.getTimestamp();
            payReq.packageValue = wxPayModel.getPackageName();
            payReq.sign = wxPayModel.getSign();
            payReq.extData = "app data";
            this.wxApi.sendReq(payReq);
            this.loadingDialog2.dismiss();
        } else {
            this.loadingDialog2.dismiss();
        }
    }

    // Delivered on the main thread and sticky, so an event posted before this screen registered
    // still arrives. It marks reloadOnResume and refreshes the account at once.
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRechargeEvent(EmptyHolderH emptyHolderH) {
        this.reloadOnResume = true;
        showLoading("\u8bf7\u7a0d\u5019");
        loadUserInfo();
    }

    // Persists the refreshed account, dismisses loading, clears the flags and announces the
    // completed purchase.
    private void onBuySuccess(UserInfo userInfo) throws Exception {
        LoginManager.saveUserInfo(userInfo);
        this.loadingDialog2.dismiss();
        resetPayState();
        ToastUtils.showMessage("\u8d2d\u4e70\u5b8c\u6210");
    }

    // Clears only the order and recharge flags; the subscription flag and trade number are handled
    // separately by handleSignStatus and onPayFailed.
    private void resetPayState() {
        this.payPending = false;
        this.reloadOnResume = false;
    }

    private void onLoadFailed(Throwable th) throws Exception {
        resetPayState();
        this.loadingDialog2.dismiss();
    }

    // The count badge shows the stored vip count only for users whose is_register is 1, and is
    // hidden otherwise or when no user is stored.
    private void updateVipNums() {
        UserInfo userInfo = LoginManager.getUserInfo();
        if (userInfo == null || userInfo.getIs_register() != 1) {
            this.tvVipNums.setVisibility(View.GONE);
            return;
        }
        this.tvVipNums.setText(String.valueOf(userInfo.getVipnums()));
        this.tvVipNums.setVisibility(View.VISIBLE);
    }

    // Checks the radio that matches payType and unchecks the other; any value other than the WX
    // key checks Ali.
    private void updatePayTypeRadio() {
        if (this.payType.equals(this.PAY_TYPE_WX)) {
            this.vipRbPayWx.setChecked(true);
            this.vipRbPayAli.setChecked(false);
            return;
        }
        this.vipRbPayWx.setChecked(false);
        this.vipRbPayAli.setChecked(true);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, VipActivity.class));
    }

    // Opens the screen with the VIEW_TIME extra, so the count tab is preselected once the count
    // list loads.
    public static void startWithViewTime(Context context, boolean viewTime) {
        Intent intent = new Intent(context, VipActivity.class);
        intent.putExtra(VIEW_TIME_KEY, viewTime);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back-click event is logged after the default back handling has run.
        StatisticsUtils.onEvent(ContextHolder.getContext(), "vip_recharge_back_click");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBannerEvent(ThirdBannerList thirdBannerList) {
        // A banner already bound from cache is not replaced by the event's list.
        if (!this.bannerLoaded) {
            bindBanner(thirdBannerList.getBanners());
        }
    }

    // An empty or null list hides the banner. Impressions are logged on page change only while the
    // screen is resumed, so auto-scrolling in the background is not counted.
    private void bindBanner(List<SliderDatas.BannerBean> list) {
        if (list == null || list.size() <= 0) {
            this.vipBanner.setVisibility(View.GONE);
            return;
        }
        this.bannerAdapter = new BannerImageAdapter(list, this, true);
        this.vipBanner.setAdapter(this.bannerAdapter);
        this.vipBanner.setIndicator(new CircleIndicator(this));
        this.vipBanner.setOnBannerListener((data, position) -> onBannerClick(list, data, position));
        this.vipBanner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageSelected(int position) {
                if (VipActivity.this.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                    StatisticsUtils.onEvent(ContextHolder.getContext(), "banner_show", "type", "vip_" + list.get(position).getId());
                }
            }
        });
        this.vipBanner.setPageTransformer(new DepthPageTransformer());
    }

    // The clicked item is looked up by position in the bound list; the data argument is not used.
    private void onBannerClick(List<SliderDatas.BannerBean> list, Object data, int position) {
        SliderDatas.BannerBean bannerBean = list.get(position);
        AdNavigator.openLink(bannerBean.getAct_type(), bannerBean.getRoute_id(), bannerBean.getAct_url(), this);
        StatisticsUtils.onEvent(ContextHolder.getContext(), "banner_click", "type", "vip_" + bannerBean.getId());
    }

    // Binds the cached order banners and marks the banner as loaded, which suppresses the later
    // banner event.
    private void loadBannerFromCache() {
        if (BannerCache.get() != null) {
            bindBanner(BannerCache.get().getOrder());
            this.bannerLoaded = true;
        }
    }

    public class PayWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }

        // Payment app schemes are handed to the installed app instead of the WebView
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Only these three prefixes are intercepted; returning true stops the WebView from
            // loading them, and every other URL falls through to the default handling.
            if (url.startsWith("weixin://") || url.startsWith("alipay://") || url.startsWith("alipays://")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                VipActivity.this.startActivity(intent);
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }
}
