/*
 * Runs the settings screen. It shows a fixed version label and the push registration ID, and it
 * opens the privacy policy, the user agreement and the account-cancellation page. The logout and
 * cancel-account rows show only when LoginManager reports a logged-in user. Logout goes from the
 * row click to a confirmation dialog, then to performLogout and requestLogout. A successful logout
 * clears the stored user, sets the login state to -1 and closes the page. A failure only shows a
 * retry message.
 */
package com.ft.scanner.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.ft.scanner.R;
import com.ft.scanner.ui.PrivacyPolicyActivity;
import com.ft.scanner.ui.UserProtocolActivity;

import app.core.base.BaseActivity;
import app.net.ApiManager;
import app.shared.net.account.AccountHelper;
import app.ui.callback.ActionCallback;
import app.net.error.ApiErrors;
import app.net.error.ApiException;
import app.prefs.AppSettings;
import app.files.SchedulerTransformer;
import app.shared.net.result.ResultTransformer;
import app.api.ScanApi;
import app.dialog.LogoutDialog;
import app.files.LoginManager;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 设置页面
 */

public class SettingActivity extends BaseActivity {
    private AccountHelper accountHelper;


    @BindView(R.id.status_bar_view)
    public View statusBarView;
    @BindView(R.id.title_bar_tv_title)
    public TextView titleBarTvTitle;
    @BindView(R.id.title_bar_iv_back)
    public ImageView titleBarIvBack;
    @BindView(R.id.title_bar_layout_right_extras)
    public LinearLayout titleBarLayoutRightExtras;
    @BindView(R.id.tv_version_value)
    public TextView tvVersionValue;
    @BindView(R.id.layout_version)
    public RelativeLayout layoutVersion;
    @BindView(R.id.iv_check)
    public ImageView ivCheck;
    @BindView(R.id.layout_protocol)
    public RelativeLayout layoutProtocol;
    @BindView(R.id.layout_privacy)
    public RelativeLayout layoutPrivacy;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_desc)
    public TextView tvDesc;
    @BindView(R.id.layout_cancel_account)
    public RelativeLayout layoutCancelAccount;
    @BindView(R.id.layout_logout)
    public RelativeLayout layoutLogout;
    @BindView(R.id.tv_test)
    public TextView tvTest;

    /**
     * Static entry point used by the dialog callback. It forwards to requestLogout.
     */
    public static void performLogout(SettingActivity activity) {
        activity.requestLogout();
    }

    /**
     * The order matters: the user info is cleared and the login state set to -1 before the page
     * closes. Other screens then see a logged-out state, and LoginManager.isLoggedIn decides the
     * rows' visibility when this page is opened again.
     */
    private void onLogoutSuccess(String s) throws Exception {
        hideLoading();
        LoginManager.setUserInfo(null);
        AppSettings.setLoginState(-1);
        layoutLogout.setVisibility(View.GONE);
        layoutCancelAccount.setVisibility(View.GONE);
        finish();
    }

    /**
     * Any failure hides the loading and shows the retry message; one that is not an ApiException,
     * such as a network failure, is read as one.
     */
    private void onLogoutError(Throwable throwable) throws Exception {
        throwable = ApiErrors.toApiException(throwable);
        if (throwable instanceof ApiException) {
            hideLoading();
            ToastUtils.showShort("请稍候再试");
        }
    }

    private void requestLogout() {
        // The loading shown here is hidden in both onLogoutSuccess and onLogoutError.
        showLoading();
        // ResultTransformer unwraps the server reply into the string passed to onLogoutSuccess.
        // Failures go to the second lambda.
        ApiManager.createService(ScanApi.class).logout().compose(SchedulerTransformer.applySchedulers())
                .compose(ResultTransformer.create())
                        .subscribe(s -> {
            onLogoutSuccess(s);
        }, throwable -> {
            onLogoutError(throwable);
        });
    }

    private void showLogoutDialog() {
        LogoutDialog dialog = new LogoutDialog(this);
        // Only a confirm starts the logout. Cancel leaves everything as it was.
        dialog.setCallback(new ActionCallback() {
            @Override
            public void onConfirm() {
                performLogout(SettingActivity.this);
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK together with request code 1 closes the page. Any other result leaves
        // settings open.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                finish();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.layout_version, R.id.layout_cancel_account, R.id.layout_logout, R.id.layout_privacy,
            R.id.layout_protocol,
            R.id.title_bar_iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_iv_back:
                finish();
                break;
            case R.id.layout_logout:
                showLogoutDialog();
                break;
            case R.id.layout_privacy:
                Intent intent = new Intent(this, PrivacyPolicyActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_protocol:
                Intent intentProtocol = new Intent(this, UserProtocolActivity.class);
                startActivity(intentProtocol);
                break;
            case R.id.layout_cancel_account:
                // The cancellation page opens for a result, and that result comes back through
                // onActivityResult above.
                UnregisterActivity.launchForResult(this);
                break;
        }
    }

    @Override
    public void initData() {
        titleBarTvTitle.setText("设置");
        // The version label is a fixed string, not read from the installed package.
        tvVersionValue.setText("V1.2.0");
        // The logout and cancel-account rows are shown or hidden together, based only on
        // LoginManager's state when the page loads.
        if (LoginManager.isLoggedIn()) {
            layoutLogout.setVisibility(View.VISIBLE);
            layoutCancelAccount.setVisibility(View.VISIBLE);
        } else {
            layoutLogout.setVisibility(View.GONE);
            layoutCancelAccount.setVisibility(View.GONE);
        }
        // Shows the push registration ID from JPushInterface in the tvTest view.
        tvTest.setText(JPushInterface.getRegistrationID(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }
}
