/*
 * Shows a web page whose URL arrives in the fragment arguments, with JavaScript enabled and links
 * kept in the same WebView. Create it through newInstance, because initViews reads the URL from
 * getArguments and would fail if the arguments are null.
 */
package app.ui.web;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.ft.extraslib.R;

import app.core.base.BaseFragment;
import app.ui.toast.StatusBarUtils;

public class WebViewFragment extends BaseFragment {

    private static final String URL_KEY = "URL";

    private WebView webView;

    public static WebViewFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(URL_KEY, url);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.x0;
    }

    @Override
    public void initViews(View rootView) {
        webView = rootView.findViewById(R.id.U5);

        // A missing or empty URL shows a toast and returns before any WebView setup, which leaves
        // the view blank.
        String url = getArguments().getString(URL_KEY);
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(requireContext(), "url为空，打开失败", Toast.LENGTH_SHORT).show();
            return;
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // With a wide viewport and overview mode, the page is laid out at its own viewport width
        // and then zoomed out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // Setting any WebViewClient keeps navigation inside this WebView. The super call returns
        // false, so every link loads here.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                request.getUrl().toString();
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        webView.loadUrl(url);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners(View rootView) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns the status bar black only while the fragment is marked visible to the user.
        if (getUserVisibleHint()) {
            StatusBarUtils.setStatusBarColor(getActivity(), Color.parseColor("#000000"));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isUserVisible) {
        super.setUserVisibleHint(isUserVisible);
    }
}
