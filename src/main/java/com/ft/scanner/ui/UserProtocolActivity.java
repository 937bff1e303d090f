/*
 * Shows a policy document fetched from ScanApi in a JavaScript-enabled WebView, with a back button
 * that closes the screen. initData sets up the WebView before calling loadProtocol, so the HTML
 * arrives into a configured view. Link taps are intercepted: one kind of URL opens
 * StylishPushActivity, and every other URL loads in place.
 */
package com.ft.scanner.ui;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ft.scanner.R;
import com.ft.scanner.bean.PolicyProtocol;

import app.core.base.BaseFragmentActivity;
import app.core.base.ViewRef;
import app.api.ScanApi;
import app.files.Logger;
import app.net.ApiManager;
import app.net.BaseObserver;
import com.blankj.utilcode.util.ToastUtils;

import java.util.List;

public class UserProtocolActivity extends BaseFragmentActivity {

    private static final String APP_KEY = "YOUR_APP_KEY";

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
        service.getPolicyInfo(2).subscribeOn(io.reactivex.schedulers.Schedulers.io())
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
        webView = findViewById(R.id.protocol_webview);
        WebSettings settings = webView.getSettings();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.log(url);
                // A URL containing "gexinhua" opens the push settings screen instead of
                // navigating; any other URL is loaded in this WebView. Both branches return true,
                // so the WebView never performs the navigation itself.
                if (url.contains("gexinhua")) {
                    StylishPushActivity.launch(UserProtocolActivity.this);
                    return true;
                } else {
                    webView.loadUrl(url);
                }

                return true;
            }
        });
        settings.setJavaScriptEnabled(true);
        loadProtocol();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_protocol;
    }


    @OnClick({R.id.iv_back})
    public void onClick() {
        finish();
    }

}
