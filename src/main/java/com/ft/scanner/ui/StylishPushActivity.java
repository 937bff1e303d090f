/*
 * Screen with a switch for the stored push-off preference and a WebView that shows policy text
 * fetched from ScanApi. initData loads the "PUSH_SERVICE_OFF" flag into the switch, writes every
 * toggle back asynchronously, and sets up the WebView. Only then does it call loadProtocol, whose
 * success handler needs webView assigned. launch starts the screen from any Context.
 */
package com.ft.scanner.ui;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.ft.scanner.R;
import com.ft.scanner.bean.PolicyProtocol;

import app.core.base.BaseFragmentActivity;
import app.core.base.ViewRef;
import app.api.ScanApi;
import app.net.ApiManager;
import app.net.BaseObserver;
import app.prefs.PreferenceStore;
import com.blankj.utilcode.util.ToastUtils;

import java.util.List;

public class StylishPushActivity extends BaseFragmentActivity {

    private static final String APP_KEY = "YOUR_APP_KEY";

    @BindView(R.id.stylish_push_switch)
    public Switch pushSwitch;
    @BindView(R.id.iv_back)
    public ImageView backBtn;

    private WebView webView;

    @Override
    public void bindPresenters(List<ViewRef> presenters) {

    }

    /**
     * On failure the error is passed to ToastUtils.showShort and the screen closes. On success the HTML is loaded
     * with a null base URL.
     */
    private void loadProtocol() {
        ScanApi service = ApiManager.createService(ScanApi.class);
        service.getPolicyInfo(4).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<PolicyProtocol>() {
                    @Override
                    public void onFailure(String error) {
                        ToastUtils.showShort(error);
                        finish();
                    }

                    @Override
                    public void onSuccess(PolicyProtocol body) {
                        webView.loadDataWithBaseURL(null, body.getContent(), "text/html", "utf-8", null);
                    }
                });
    }

    @Override
    public void initData() {
        // The switch shows the off flag directly: checked means the flag is true, and it is
        // unchecked when nothing is stored.
        boolean isSwitchOff = PreferenceStore.getDefault().getBooleanOr("PUSH_SERVICE_OFF", false);
        // setChecked runs before the listener is attached, so setting the initial state does not
        // write the preference back.
        pushSwitch.setChecked(isSwitchOff);
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceStore.getDefault().putBooleanAsync("PUSH_SERVICE_OFF", isChecked);
            }
        });
        // config webview
        webView = findViewById(R.id.stylish_webview);
        WebSettings settings = webView.getSettings();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }
        });
        settings.setJavaScriptEnabled(true);
        loadProtocol();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_stylish_push;
    }


    @OnClick({R.id.iv_back})
    public void onClick() {
        finish();
    }


    /**
     * No extras are needed; the screen fetches its own content.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, StylishPushActivity.class);
        context.startActivity(intent);
    }
}
