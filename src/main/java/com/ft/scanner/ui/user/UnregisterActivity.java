/*
 * Lets a signed-in user delete their account. Back and cancel close the screen; the confirm button
 * opens UnregisterDialog, and only confirming there shows the loading indicator and calls the
 * cancel-member endpoint. On success the login state is reset, the cached user info is cleared,
 * RESULT_OK is set and the screen closes. On an error that ApiErrors turns into an ApiException,
 * loading is hidden and a toast asks the user to try again later. Callers open it with
 * launchForResult and check for RESULT_OK.
 */
package com.ft.scanner.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ft.scanner.R;

import com.blankj.utilcode.util.ToastUtils;
import app.core.base.BaseFragmentActivity;
import app.core.base.ViewRef;
import app.prefs.AppSettings;
import app.shared.net.result.ResultTransformer;
import app.files.SchedulerTransformer;
import app.net.ApiManager;
import app.api.ScanApi;
import app.dialog.UnregisterDialog;
import app.ui.callback.ActionCallback;
import app.net.error.ApiErrors;
import app.net.error.ApiException;
import app.files.LoginManager;

import java.util.List;

public class UnregisterActivity extends BaseFragmentActivity {

    @BindView(R.id.unregister_layout_iv_back)
    public ImageView unregisterLayoutIvBack;
    @BindView(R.id.unregister_layout_title)
    public RelativeLayout unregisterLayoutTitle;
    @BindView(R.id.unregister_iv_logo)
    public ImageView unregisterIvLogo;
    @BindView(R.id.unregister_layout_info)
    public LinearLayout unregisterLayoutInfo;
    @BindView(R.id.unregister_tv_ok)
    public TextView unregisterTvOk;
    @BindView(R.id.unregister_tv_cancel)
    public TextView unregisterTvCancel;


    /**
     * Clears the stored login state (set to -1) and the cached UserInfo before setResult and
     * finish. Whatever reads LoginManager once RESULT_OK arrives therefore already sees a
     * logged-out user. The info string itself is not used.
     */
    private void onUnregisterSuccess(String info) throws Exception {
        hideLoading();
        AppSettings.setLoginState(-1);
        LoginManager.setUserInfo(null);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Only when toApiException returns an ApiException is the loading indicator hidden and the
     * retry toast shown; any other returned value leaves the screen as it is.
     */
    private void onUnregisterError(Throwable throwable) throws Exception {
        throwable = ApiErrors.toApiException(throwable);
        if (throwable instanceof ApiException) {
            hideLoading();
            ToastUtils.showShort("请稍候再试");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_unregister;
    }

    @Override
    public void bindPresenters(List<ViewRef> viewRefs) {

    }

    /**
     * Request code 1 is what the caller's onActivityResult receives. The result is RESULT_OK only
     * after a successful unregister; otherwise it stays at Android's default, RESULT_CANCELED.
     */
    public static void launchForResult(Activity activity) {
        Intent intent = new Intent(activity, UnregisterActivity.class);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * The back icon and the cancel text both just finish without calling setResult.
     */
    @OnClick({R.id.unregister_layout_iv_back, R.id.unregister_tv_ok, R.id.unregister_tv_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.unregister_layout_iv_back:
                finish();
                break;
            case R.id.unregister_tv_ok:
                showConfirmDialog();
                break;
            case R.id.unregister_tv_cancel:
                finish();
                break;
        }
    }

    /**
     * The dialog's cancel callback is empty, so dismissing the dialog leaves this screen open;
     * only onConfirm sends the request.
     */
    private void showConfirmDialog() {
        final UnregisterDialog unregisterDialog = new UnregisterDialog(this);
        unregisterDialog.setCallback(new ActionCallback() {
            @Override
            public void onConfirm() {
                UnregisterActivity.this.requestUnregister();
            }

            @Override
            public void onCancel() {

            }
        });
        unregisterDialog.show();
    }

    /**
     * The success value and any error go to onUnregisterSuccess and onUnregisterError on whatever
     * scheduler SchedulerTransformer sets up. Both handlers declare throws Exception, which these
     * lambdas can pass on only because the subscribe callback interfaces allow a checked
     * exception.
     */
    private void requestUnregister() {
        showLoading();
        ApiManager.createService(ScanApi.class).
                cancelMember().compose(ResultTransformer.create())
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe((info) -> {
                    onUnregisterSuccess(info);
                }, (throwable) -> {
                    onUnregisterError(throwable);
                });
    }
}
