/*
 * Checks the three policy pages. Each loads HTML from the server into its WebView, the privacy and
 * agreement pages link to the personalised-push page, the push switch is stored in preferences,
 * and a failed load toasts the error and closes the page. Each test points the app at the stub
 * server and sets the token to "-1". The token is set to "-1" again afterwards, so the failure
 * test's token does not leak into other tests. shownPage waits for the HTML to be loaded; tapLink
 * hands the first link it finds to the page's WebViewClient.
 */
package com.ft.scanner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.ft.scanner.AppDriver;
import com.ft.scanner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.net.ApiManager;
import app.prefs.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class PolicyPagesTest {
    /**
     * The application context is used to build the explicit intents that launch each page.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void pointAppAtServer() {
        AppDriver.server();
        ApiManager.getInstance().setToken("-1");
    }

    @After
    public void forgetToken() {
        ApiManager.getInstance().setToken("-1");
    }

    /** The page's HTML once the server's answer is in the WebView, as the page shows it. */
    private static String shownPage(Activity page, int webViewId) {
        WebView webView = page.findViewById(webViewId);
        // The HTML arrives asynchronously; idleUntil runs the looper until the WebView shadow has
        // recorded a loadDataWithBaseURL call.
        assertTrue(AppDriver.idleUntil(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null));
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    /** Taps the page's first link: the WebView asks the page's client before it loads a link. */
    private static void tapLink(Activity page, int webViewId, String html) {
        // Only the first double-quoted href is used, and the assertion fails when the page has
        // none.
        Matcher href = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        assertTrue(href.find());
        WebView webView = page.findViewById(webViewId);
        // A return of true means the client handled the link itself, here by starting an activity,
        // instead of letting the WebView load it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, href.group(1)));
    }

    @Test
    public void privacyAndAgreementPagesShowTheirPolicyAndLinkToPersonalisedPush() throws Exception {
        // Each row holds the activity to launch, the id of its WebView, and a title the HTML must
        // contain.
        Object[][] pages = {{PrivacyPolicyActivity.class, R.id.privacy_policy_webview, "隐私政策"},
                {UserProtocolActivity.class, R.id.protocol_webview, "用户协议"}};
        for (Object[] page : pages) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) page[0];
            Activity activity = AppDriver.launch(type, new Intent(app, type));
            String html = shownPage(activity, (Integer) page[1]);
            assertTrue(html.contains((String) page[2]));
            tapLink(activity, (Integer) page[1], html);
            Intent next = AppDriver.nextStarted();
            assertNotNull(next);
            assertEquals(StylishPushActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void personalisedPushPageShowsItsPolicyAndKeepsTheSwitch() throws Exception {
        StylishPushActivity page = AppDriver.launch(StylishPushActivity.class, new Intent(app, StylishPushActivity.class));
        assertTrue(shownPage(page, R.id.stylish_webview).contains("个性化推送"));
        Switch pushOff = page.findViewById(R.id.stylish_push_switch);
        // Checked means push is off: one click stores true under PUSH_SERVICE_OFF.
        assertFalse(pushOff.isChecked());
        pushOff.performClick();
        assertTrue(PreferenceStore.getDefault().getBooleanOr("PUSH_SERVICE_OFF", false));
        page.finish();
        // A new instance of the page reads the stored flag back, so its switch starts checked.
        page = AppDriver.launch(StylishPushActivity.class, new Intent(app, StylishPushActivity.class));
        assertTrue(((Switch) page.findViewById(R.id.stylish_push_switch)).isChecked());
    }

    @Test
    public void failedPolicyLoadShowsTheMessageAndClosesThePage() throws Exception {
        // a session the server no longer knows: every request is refused with HTTP 401
        ApiManager.getInstance().setToken("expired-session-token");
        Activity page = AppDriver.launch(PrivacyPolicyActivity.class, new Intent(app, PrivacyPolicyActivity.class));
        // After the failed request the page finishes itself; idleUntil waits until it is
        // finishing.
        assertTrue(AppDriver.idleUntil(page::isFinishing));
        // the app's toasts (blankj ToastUtils) put their text in a view of their own
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        // The toast text carries the HTTP status the server refused with.
        assertTrue(toast.getText().toString().contains("401"));
    }
}
