/*
 * Runs the SMS code login screen: it reads the phone number from the launching intent, requests a
 * code for it, and logs in with the four characters typed into four single-character boxes. When
 * the user-id default header is empty, a device registration call runs first and its success
 * callback sends the code request. A successful send starts a 60-second countdown that locks the
 * resend view, while a failed send or a failed registration closes the screen. Login needs the
 * agreement checkbox ticked and all four boxes filled, and a reply with is_register equal to 1
 * sets RESULT_OK for the caller that used startActivityForResult.
 */
package com.ft.scanner.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ft.net.bean.request.RegisterRequest;
import com.ft.scanner.R;
import com.ft.scanner.bean.request.LoginPhoneRequest;
import com.ft.scanner.bean.response.UserInfo;
import com.ft.scanner.ui.PrivacyPolicyActivity;
import com.ft.scanner.ui.UserProtocolActivity;

import app.core.base.BaseFragmentActivity;
import app.core.base.ViewRef;
import app.ui.toast.ActivityUtils;
import app.ui.toast.StatisticsUtils;
import app.ui.toast.ToastUtils;
import app.api.ScanApi;
import app.files.Logger;
import app.files.LoginManager;
import app.files.RegisterRequestFactory;
import app.net.ApiManager;
import app.net.BaseObserver;
import app.prefs.AppSettings;
import app.net.error.ApiErrors;
import app.net.error.ApiException;
import app.files.SchedulerTransformer;
import app.shared.net.result.ResultTransformer;

import java.util.List;

public class AuthCodeActivity extends BaseFragmentActivity{
    @BindView(R.id.status_bar_view) public View statusBarView;
    @BindView(R.id.title_bar_iv_back)
    public ImageView titleBarIvBack;
    @BindView(R.id.tv_send_code2)
    public TextView tvSendCode;
    @BindView(R.id.layout_title_bar)
    public ConstraintLayout layoutTitleBar;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_desc)
    public TextView tvDesc;
    @BindView(R.id.num_in1_et)
    public EditText numIn1Et;
    @BindView(R.id.num_in2_et)
    public EditText numIn2Et;
    @BindView(R.id.num_in3_et)
    public EditText numIn3Et;
    @BindView(R.id.num_in4_et)
    public EditText numIn4Et;
    @BindView(R.id.edit_layout)
    public LinearLayout editLayout;
    @BindView(R.id.tv_login)
    public TextView tvLogin;
    @BindView(R.id.tv_agree_desc)
    public TextView tvAgreeDesc;
    @BindView(R.id.tv_agree)
    public TextView tvAgree;
    /**
     * Read once from the PhoneNum extra in initData; the code requests and the login request all
     * use this value.
     */
    private String phoneNum;
    /**
     * Created by the first startCountdown and reused by later calls; onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;
    @BindView(R.id.auth_code_cb) public CheckBox cbCode;


    /**
     * The context must be an Activity, because it is cast to one to call startActivityForResult.
     * The mode value is stored as an extra and is also the request code, so the caller's
     * onActivityResult gets it back with RESULT_OK after a successful login.
     */
    public static void startActivity(Context context, String phone, int mode) {
        Intent intent = new Intent(context, AuthCodeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("PhoneNum", phone);
        bundle.putInt("mode", mode);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, mode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_code;
    }

    @Override
    public void bindPresenters(List<ViewRef> viewRefs) {

    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        phoneNum = bundle.getString("PhoneNum");
        // A missing or empty number cannot get a code, so the screen shows an error toast and
        // closes.
        if (!TextUtils.isEmpty(phoneNum)) {
            // Without a user id the device has to be registered before a code can be requested
            if (TextUtils.isEmpty(ApiManager.getInstance().getDefaultHeaders().get("user-id"))) {
                registerThenRun(AuthCodeActivity.this::sendCodeAfterRegisterInit);
            } else {
                sendAuthCode(phoneNum);
            }
        } else {
            ToastUtils.showMessage("验证码发送失败，请重试");
            finish();
        }
        // Chains the boxes from 1 to 4: typing moves focus forward and delete in an empty box
        // moves back. Box 1 has no previous box and box 4 has no next box, so the chain stops at
        // both ends.
        setupTextWatcher(this.numIn1Et, this.numIn2Et, null);
        setupTextWatcher(this.numIn2Et, this.numIn3Et, this.numIn1Et);
        setupTextWatcher(this.numIn3Et, this.numIn4Et, this.numIn2Et);
        setupTextWatcher(this.numIn4Et, null, this.numIn3Et);

        final String mTips = getString(R.string.privacy_tips);
        SpannableStringBuilder ss = new SpannableStringBuilder(mTips);
        // Characters 0 to 5 of the tips string open the privacy policy and characters from 7 to
        // the end open the user protocol, while the character at index 6 has no span. The offsets
        // are fixed numbers, so they must follow any change to the privacy_tips text.
        ss.setSpan(new RunnableSpan(this::openPrivacyPolicy), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new RunnableSpan(this::openUserProtocol), 7, mTips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets the ClickableSpans receive taps; without it the spans are only
        // drawn.
        tvAgree.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgree.setText(ss);
    }

    /**
     * Every box gets the forward watcher, and only a box that has a previous box gets the delete
     * listener.
     */
    private void setupTextWatcher(final EditText currentEdit, final EditText nextEdit, final EditText previousEdit) {
        currentEdit.addTextChangedListener(new AutoNextWatcher(currentEdit, nextEdit));
        if (previousEdit != null) {
            currentEdit.setOnKeyListener(new DeleteKeyListener(previousEdit, currentEdit));
        }
    }

    /**
     * Each box is only checked for being non-empty; this method does not check the length of the
     * text or whether it is made of digits.
     */
    public boolean isAuthCodeFilled() {
        return !TextUtils.isEmpty(numIn1Et.getText().toString())
                && !TextUtils.isEmpty(numIn2Et.getText().toString())
                && !TextUtils.isEmpty(numIn3Et.getText().toString())
                && !TextUtils.isEmpty(numIn4Et.getText().toString());
    }

    /**
     * Shows the hint line with the phone number and the resend view, then starts the 60-second
     * timer, which ticks once per second.
     */
    public void startCountdown() {
        tvDesc.setVisibility(View.VISIBLE);
        tvDesc.setText(getString(R.string.authcode_tip, phoneNum));
        tvSendCode.setVisibility(View.VISIBLE);
        if (countDownTimer == null) {
            final long totalTime = 60000;
            final long interval = 1000;
            countDownTimer = new CountDownTimer(totalTime, interval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The binding's unbind sets tvSendCode to null, so a tick that arrives after
                    // that returns here instead of throwing.
                    if (tvSendCode == null) {
                        return;
                    }
                    // A disabled view does not fire its click, so resend stays blocked until
                    // onFinish enables the view again.
                    tvSendCode.setEnabled(false);
                    // Shows whole seconds rounded down, so 59,400 ms remaining shows 59.
                    tvSendCode.setText((millisUntilFinished / 1000) + " 秒后重新获取验证码");
                    tvSendCode.setTextColor(Color.parseColor("#8A8DA1"));
                }

                @Override
                public void onFinish() {
                    if (tvSendCode == null) {
                        return;
                    }
                    tvSendCode.setEnabled(true);
                    tvSendCode.setText("重新获取验证码");
                    tvSendCode.setTextColor(getResources().getColor(R.color.black));
                }
            };
        }
        countDownTimer.start();
    }

    @OnClick({R.id.tv_send_code2, R.id.title_bar_iv_back, R.id.tv_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_iv_back:
                ActivityUtils.hideKeyboard(this);
                finish();
                break;
                
            case R.id.tv_login:
                ActivityUtils.hideKeyboard(this);
                // The checkbox is tested before the code, so an unticked box gives this toast even
                // when all four boxes are filled.
                if (!cbCode.isChecked()){
                    ToastUtils.showMessage("请先勾选同意");
                    return;
                }
                if (isAuthCodeFilled()) {
                    ActivityUtils.hideKeyboard(this);
                    // The boxes are joined in order, so boxes holding 1, 2, 3 and 4 send 1234.
                    String smsCode = numIn1Et.getText().toString() + numIn2Et.getText().toString() + numIn3Et.getText().toString() + numIn4Et.getText().toString();
                    loginByPhone(phoneNum, smsCode);
                    // This blocks repeat submits while the request runs. handleLoginError turns
                    // the button back on.
                    tvLogin.setClickable(false);
                } else {
                    ToastUtils.showMessage("请输入验证码");
                }
                break;
                
            case R.id.tv_send_code2:
                if (TextUtils.isEmpty(phoneNum)) {
                    return;
                }
                // This is the same registration check as in initData, so a resend made before any
                // user id exists also registers first.
                if (TextUtils.isEmpty(ApiManager.getInstance().getDefaultHeaders().get("user-id"))) {
                    registerThenRun(AuthCodeActivity.this::sendCodeAfterRegister);
                } else {
                    sendAuthCode(phoneNum);
                }
                break;
            default:
                break;
        }
    }

    private void sendAuthCode(String phoneNum) {
                // ResultTransformer unwraps the reply before subscribe, so onCodeSent gets a
                // String and any failure goes to onCodeSendError.
                addDisposable(ApiManager.createService(ScanApi.class)
                .sendPhoneCode(phoneNum)
                .compose(ResultTransformer.create())
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(AuthCodeActivity.this::onCodeSent, AuthCodeActivity.this::onCodeSendError));
    }

    /**
     * The reply text is ignored; success only starts the countdown.
     */
    private void onCodeSent(String s) throws Exception {
        startCountdown();
    }

    /**
     * A failure closes the screen, whether it comes from the first send or from a resend.
     */
    private void onCodeSendError(Throwable throwable) throws Exception {
        ToastUtils.showMessage("获取验证码错误，请重试");
        finish();

    }

    /**
     * Callback that initData passes to registerThenRun. It reads the phoneNum field because a
     * Runnable takes no arguments.
     */
    private void sendCodeAfterRegisterInit() {
        sendAuthCode(phoneNum);
    }


    /**
     * By the time this runs, onClick has made the login button unclickable, and the result and
     * error handlers decide what happens next.
     */
    private void loginByPhone(String phoneNum, String smsCode) {
        LoginPhoneRequest request = new LoginPhoneRequest(phoneNum, smsCode);
        addDisposable(ApiManager.createService(ScanApi.class)
                .loginWithPhone(request)
                .compose(ResultTransformer.create())
                .compose(SchedulerTransformer.applySchedulers()).subscribe(AuthCodeActivity.this::handleLoginResult
                        , AuthCodeActivity.this::handleLoginError));
    }

    /**
     * An is_register value other than 1 stores the reply as the device user, clears the login user
     * and keeps the screen open with a toast. A value of 1 logs in, records login_success, sets
     * RESULT_OK and login state 1, then closes the screen.
     */
    private void handleLoginResult(UserInfo user) throws Exception {
        if (user.getIs_register() != 1) {
            LoginManager.setDeviceUser(user);
            LoginManager.setLoginUser(null);
            ToastUtils.showMessage("账号异常");
            return;
        }
        StatisticsUtils.onEvent(AuthCodeActivity.this, "login_success");
        LoginManager.setLoginUser(user);
        ToastUtils.showMessage("登录成功");
        setResult(RESULT_OK);
        AppSettings.setLoginState(1);
        finish();
    }

    /**
     * The error is first converted by ApiErrors.toApiException, and only an ApiException shows its
     * display message and makes the login button clickable again.
     */
    private void handleLoginError(Throwable e) throws Exception {
        e = ApiErrors.toApiException(e);
        if (e instanceof ApiException) {
            ToastUtils.showMessage(((ApiException) e).getDisplayMessage());
            tvLogin.setClickable(true);
        }
    }

    /**
     * The action runs only after registration succeeds and the returned user is stored. On failure
     * the message is logged, the action never runs and, as when sending the code fails, the screen
     * closes.
     */
    private void registerThenRun(final Runnable runnable) {
        RegisterRequest request = RegisterRequestFactory.createRegisterRequest();
        ApiManager.createService(ScanApi.class)
                .register(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo bean) {
                        // With login state 1 the new registration replaces the login user;
                        // otherwise it is stored as the device user. The runnable runs after the
                        // user is stored, on the main thread because of observeOn, so it can touch
                        // views.
                        if (AppSettings.getLoginState() == 1){
                            LoginManager.setLoginUser(bean);
                        }else{
                            LoginManager.setDeviceUser(bean);
                        }
                        runnable.run();
                    }

                    @Override
                    public void onFailure(String message) {
                        Logger.log(message);
                        ToastUtils.showMessage("获取验证码错误，请重试");
                        finish();
                    }
                });
    }

    /**
     * Callback that the resend path passes to registerThenRun; it sends the code to the stored
     * phone number.
     */
    private void sendCodeAfterRegister() {
        sendAuthCode(phoneNum);
    }

    private void openPrivacyPolicy() {
        startActivity(new Intent(this, PrivacyPolicyActivity.class));
    }
    /**
     * 打开用户使用协议
     */
    private void openUserProtocol() {
        startActivity(new Intent(this, UserProtocolActivity.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that no onTick or onFinish runs after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Moves focus back to the previous box and clears it when delete is pressed in an empty box.
     */
    public class DeleteKeyListener implements View.OnKeyListener {
        private EditText previousEdit;
        private EditText currentEdit;

        public DeleteKeyListener(@Nullable EditText previousEdit, @Nullable EditText currentEdit) {
            this.previousEdit = previousEdit;
            this.currentEdit = currentEdit;
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // Only the key-down of delete counts, so one press acts once. While the current box
            // still holds text, this check fails and the normal delete removes that text instead.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL
                    && previousEdit != null && currentEdit.getText().toString().isEmpty()) {
                currentEdit.clearFocus();
                previousEdit.requestFocus();
                // Clearing the previous box means one delete press in an empty box both steps back
                // and erases the character before it.
                previousEdit.getText().clear();
            }
            // Returning false leaves the event unconsumed, so the normal handling of the delete
            // key still runs.
            return false;
        }
    }

    /**
     * Moves focus to the next box after a digit is typed and updates the login button background.
     */
    public class AutoNextWatcher implements TextWatcher {
        private EditText currentEdit;
        private EditText nextEdit;

        public AutoNextWatcher(EditText currentEdit, EditText nextEdit) {
            this.currentEdit = currentEdit;
            this.nextEdit = nextEdit;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // before 0 and count 1 means one character was inserted and none replaced, as when 5
            // is typed into an empty box. A deletion (before 1, count 0) or a paste of several
            // characters does not move focus.
            if (before == 0 && count == 1 && nextEdit != null) {
                currentEdit.clearFocus();
                nextEdit.requestFocus();
            }
            // This runs on every change, so the login button background always shows whether all
            // four boxes are filled.
            if (AuthCodeActivity.this.isAuthCodeFilled()) {
                AuthCodeActivity.this.tvLogin.setBackgroundResource(R.drawable.bg_blue_5);
            } else {
                AuthCodeActivity.this.tvLogin.setBackgroundResource(R.drawable.bg_80_blue_5);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    }

    /**
     * A ClickableSpan that runs a stored action; the two links in the agreement text use it.
     */
    public class RunnableSpan extends ClickableSpan {

        public Runnable action;

        public RunnableSpan(Runnable action) {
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
            // Both links get the blue_normal colour with an underline.
            ds.setColor(getResources().getColor(R.color.blue_normal));
            ds.setUnderlineText(true);
        }
    }
}
