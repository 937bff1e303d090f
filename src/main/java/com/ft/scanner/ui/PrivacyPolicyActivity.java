/*
 * Shows the privacy policy: initData sets up the WebView and then fetches HTML content from
 * ScanApi.getPolicyInfo(1) to render it. Taps on links pass through the WebViewClient: URLs
 * containing one fixed substring open StylishPushActivity, and all others load in the same
 * WebView. A failed fetch shows the error and closes the screen, and the back button finishes it.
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

import com.blankj.utilcode.util.ToastUtils;
import app.core.base.BaseFragmentActivity;
import app.core.base.ViewRef;
import app.net.ApiManager;
import app.net.BaseObserver;
import app.api.ScanApi;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class PrivacyPolicyActivity extends BaseFragmentActivity {
    @BindView(R.id.back_btn)
    public ImageView backBtn;

    /**
     * Found in initData with findViewById rather than through ButterKnife.
     */
    private WebView webView;

    private static final String apiKey = "YOUR_API_KEY";

    @Override
    public void bindPresenters(List<ViewRef> presenters) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    public void initData() {
        webView = findViewById(R.id.privacy_policy_webview);
        WebSettings webSettings = webView.getSettings();
        // Returning true tells the WebView not to navigate by itself, which is why other URLs are
        // loaded explicitly with loadUrl.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("gexinghua")) {
                    StylishPushActivity.launch(PrivacyPolicyActivity.this);
                } else {
                    webView.loadUrl(url);
                }
                return true;
            }
        });
        webSettings.setJavaScriptEnabled(true);
        loadPrivacyPolicy();
    }

    private void loadPrivacyPolicy() {
        ApiManager.createService(ScanApi.class).getPolicyInfo(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<PolicyProtocol>() {
                    @Override
                    public void onFailure(String error) {
                        ToastUtils.showShort(error);
                        // Finishing here avoids leaving an empty WebView on screen.
                        PrivacyPolicyActivity.this.finish();
                    }

                    @Override
                    public void onSuccess(PolicyProtocol policyProtocol) {
                        // A null base URL and explicit text/html and utf-8 render the returned
                        // content string as a page.
                        webView.loadDataWithBaseURL(null, policyProtocol.getContent(), "text/html", "utf-8", null);
                    }
                });

    }

    @OnClick(R.id.back_btn)
    public void onClick() {
        finish();
    }
}
