/*
 * Runs the login screen, which offers two paths, and both are blocked until the agreement checkbox
 * is ticked. The phone path checks the typed number, hands it to AuthCodeActivity and closes this
 * page. The WeChat path starts in onClick, which shows the loading and registers the device first
 * when there is no user-id header. It then asks the WeChat SDK for the user's profile, turns that
 * map into a LoginWXRequest and sends it. Each end of this chain hides the loading, and a finished
 * login or error closes the page. initData makes the two parts of the agreement text clickable.
 */
package com.ft.scanner.ui.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ft.net.bean.request.RegisterRequest;
import com.ft.scanner.R;
import com.ft.scanner.bean.request.LoginWXRequest;
import com.ft.scanner.bean.response.UserInfo;
import com.ft.scanner.ui.PrivacyPolicyActivity;
import com.ft.scanner.ui.UserProtocolActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.core.base.BaseFragmentActivity;
import app.core.base.ViewRef;
import app.ui.toast.ActivityUtils;
import app.shared.core.util.PhoneUtils;
import app.ui.toast.StatisticsUtils;
import app.ui.toast.StatusBarUtils;
import app.ui.toast.ToastUtils;
import app.net.ApiManager;
import app.net.BaseObserver;
import app.net.error.ApiErrors;
import app.net.error.ApiException;
import app.prefs.AppSettings;
import app.files.SchedulerTransformer;
import app.shared.net.result.ResultTransformer;
import app.api.ScanApi;
import app.files.Logger;
import app.files.LoginManager;
import app.files.RegisterRequestFactory;

import java.util.List;
import java.util.Map;

/**
 * 登录页面
 */
@SuppressLint("NonConstantResourceId")
public class LoginActivity extends BaseFragmentActivity {

    @BindView(R.id.status_bar_view)
    public View statusBarView;
    @BindView(R.id.bg_top)
    public View bgTop;
    @BindView(R.id.toolbar_iv_back)
    public ImageView toolbarIvBack;
    @BindView(R.id.tv_login_title)
    public TextView tvLoginTitle;
    @BindView(R.id.tv_login_desc)
    public TextView tvLoginDesc;
    @BindView(R.id.tv_phone)
    public TextView tvPhone;
    @BindView(R.id.ed_phone)
    public EditText edPhone;
    @BindView(R.id.rv_phone_edit)
    public RelativeLayout rvPhoneEdit;
    @BindView(R.id.tv_send_code)
    public TextView tvSendCode;
    @BindView(R.id.tv_login_wx)
    public TextView tvLoginWx;
    @BindView(R.id.imageView)
    public ImageView imageView;
    @BindView(R.id.rl_wx_login)
    public ConstraintLayout rlWxLogin;
    @BindView(R.id.tv_agree_desc)
    public TextView tvAgreeDesc;
    @BindView(R.id.tv_agree)
    public TextView tvAgree;
    @BindView(R.id.login_cb)
    public CheckBox cbLogin;
    /**
     * Holds the request most recently built by createWxRequest. Each WeChat authorization that
     * completes replaces it.
     */
    private LoginWXRequest wxRequest;

    /**
     * Opening through startActivityForResult lets onActivityResult in the caller run with
     * requestCode once this page closes.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sends the WeChat login request. Success and failure both go to handlers that hide the
     * loading shown in onClick and close the page.
     */
    public void loginWeChat(LoginWXRequest wxRequest) {
        // ResultTransformer unwraps the response into a UserInfo, so the success handler never
        // sees the raw envelope. addDisposable keeps the subscription with the activity's other
        // disposables.
        addDisposable(ApiManager.createService(ScanApi.class).loginWithWeChat(wxRequest).compose(
                SchedulerTransformer.applySchedulers()).compose(ResultTransformer.create())
                .subscribe(userInfo -> {
            onLoginSuccess(userInfo);
        }, throwable -> {
            onLoginError(throwable);
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts here: a RESULT_OK from any child page closes the login page.
        if (resultCode == RESULT_OK) {
            finish();   //注册成功退出登录
        }
    }

    private void requestWeChatInfo() {
        UMShareAPI umShareAPI = UMShareAPI.get(this.getApplicationContext());
        UMShareConfig shareConfig = new UMShareConfig();
        // With this flag set, getPlatformInfo runs the WeChat authorization before it returns the
        // profile, not only the cached data.
        shareConfig.isNeedAuthOnGetUserInfo(true);
        umShareAPI.setShareConfig(shareConfig);
        umShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i,
                                   Map<String, String> map) {
                // The loading shown in onClick stays up here. It is hidden only by onLoginSuccess
                // or onLoginError once the server answers.
                loginWeChat(buildWxRequest(LoginActivity.this, LoginActivity.this, map));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i,
                                Throwable throwable) {
                // Only an SDK error shows a message. A user cancel, in onCancel below, just hides
                // the loading.
                ToastUtils.showMessage("登陆失败，请稍候再试");
                hideLoading();

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                hideLoading();

            }
        });
    }

    /**
     * Static bridge into the instance method. createWxRequest reads only the map, not the context.
     */
    public static LoginWXRequest buildWxRequest(LoginActivity activity, Context context, Map map) {
        return activity.createWxRequest(context, map);
    }

    /**
     * 根据微信授权返回的用户信息构建登录请求
     */
    private LoginWXRequest createWxRequest(Context context, Map<String, String> info) {
        // Map.get gives null for any key the SDK did not return, so the matching request field
        // stays null.
        wxRequest = new LoginWXRequest();
        wxRequest.setOpenid(info.get("openid"));
        wxRequest.setUid(info.get("uid"));
        wxRequest.setName(info.get("name"));
        wxRequest.setGender(info.get("gender"));
        wxRequest.setIconurl(info.get("iconurl"));
        return wxRequest;
    }

    @OnClick({R.id.tv_send_code, R.id.rl_wx_login, R.id.toolbar_iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_wx_login:
                // The loading is shown only once the checkbox passes. Every branch below must
                // therefore hide it again.
                if (cbLogin.isChecked()) {
                    showLoading();
                    // 尚未注册时先注册，再发起微信授权
                    if (TextUtils.isEmpty(ApiManager.getInstance().getDefaultHeaders().get("user-id"))) {
                        // The runnable runs only from requestRegister's onSuccess, after the new
                        // user info has been stored.
                        requestRegister(() -> {
                            requestWeChatInfo();
                        });
                    } else {
                        requestWeChatInfo();
                    }
                } else {
                    ToastUtils.showMessage("请先勾选同意");
                }
                break;
            case R.id.toolbar_iv_back:
                finish();
                break;

            case R.id.tv_send_code:
                // The keyboard is hidden before the checkbox check, so it closes even when the
                // click is rejected.
                ActivityUtils.hideKeyboard(this);
                if (!cbLogin.isChecked()) {
                    ToastUtils.showMessage("请先勾选同意");
                    return;
                }
                String phone = edPhone.getText().toString().trim();
                // With a valid number, AuthCodeActivity opens with request code 1001 and this page
                // then finishes. This page is therefore gone before that child could return a
                // result.
                if (PhoneUtils.isValidPhone(phone)) {
                    AuthCodeActivity.startActivity(this, phone, 1001);
                    finish();
                } else {
                    ToastUtils.showMessage("请输入正确的手机号码");
                }
                break;

        }

    }

    /**
     * The runnable runs only after a successful registration. A failure is logged, hides the
     * loading shown in onClick and shows a message.
     */
    private void requestRegister(Runnable runnable) {
        RegisterRequest registerRequest =
                RegisterRequestFactory.createRegisterRequest();

        // The schedulers are set directly here, so work runs on the io pool and the callbacks,
        // including the runnable, run on the main thread.
        ApiManager.createService(ScanApi.class).register(registerRequest).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserInfo>() {
                    @Override
                    public void onFailure(String msg) {
                        Logger.log(msg);
                        ToastUtils.showMessage("登陆失败，请稍候再试");
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // A login state of 1 stores the info as the real user. Any other state
                        // stores it only as temporary info.
                        if (AppSettings.getLoginState() == 1) {
                            LoginManager.setUserInfo(userInfo);
                        } else {
                            LoginManager.setTempUserInfo(userInfo);
                        }
                        runnable.run();
                    }
                });
    }

    @Override
    public void initData() {
        super.initData();
        StatisticsUtils.onEvent(this, "login_show");
        StatusBarUtils.setDarkText(this, false);
        String tips = getString(R.string.privacy_tips);
        SpannableStringBuilder builder = new SpannableStringBuilder(tips);
        // The first span covers characters 0 to 5 and the second covers 7 to the end, so the
        // character at index 6 is not clickable. privacy_tips must be at least seven characters
        // long, or setSpan throws.
        builder.setSpan(new ActionSpan(this::openPrivacyPolicy), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ActionSpan(this::openUserProtocol), 7, tips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what passes taps on the TextView to the ClickableSpan handlers.
        tvAgree.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgree.setText(builder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    private void openPrivacyPolicy() {
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        startActivity(intent);
    }

    private void openUserProtocol() {
        Intent intent = new Intent(this, UserProtocolActivity.class);
        startActivity(intent);
    }

    /**
     * setLoginState(1) here is what later makes requestRegister store info through setUserInfo and
     * not as temporary info.
     */
    private void onLoginSuccess(UserInfo userInfo) throws Exception {
        StatisticsUtils.onEvent(this, "login_success");
        LoginManager.setUserInfo(userInfo);
        ToastUtils.showMessage("登录成功");
        AppSettings.setLoginState(1);
        hideLoading();
        finish();
    }

    private void onLoginError(Throwable throwable) throws Exception {
        // Any other throwable, such as a network failure, is read as an ApiException too; each
        // clears the user info and closes the page.
        throwable = ApiErrors.toApiException(throwable);
        if (throwable instanceof ApiException) {
            ToastUtils.showMessage("登录失败:" + ((ApiException) throwable).getDisplayMessage());
            // Every error path clears the stored user info before the page closes.
            LoginManager.setUserInfo(null);
            hideLoading();
            finish();
        }
    }

    @Override
    public void bindPresenters(List<ViewRef> list) {

    }

    /**
     * Inner class, so it can reach the activity's resources. It runs the given action on tap, and
     * a null action makes the tap do nothing.
     */
    public class ActionSpan extends ClickableSpan {
        public Runnable action;

        public ActionSpan(Runnable action) {
            this.action = action;
        }

        @Override
        public void onClick(View widget) {
            if (action != null) {
                action.run();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws every span in blue_normal with an underline, so both links look the same.
            ds.setColor(getResources().getColor(R.color.blue_normal));
            ds.setUnderlineText(true);
        }
    }
}
