/*
 * Robolectric tests of the settings screen for a signed-in user: what it shows, which pages its
 * rows open, logout, cancelling the account, and both requests failing on the server. Each test
 * signs in with its own phone number through openSettings, and logOut signs out after every test
 * so the next one starts with no user. The screen is driven by clicking views and then reading the
 * next started intent or the open dialog through AppDriver. The last test swaps two server routes
 * for a failing handler and puts the old handlers back in finally, so later tests get the stub
 * server as it was.
 */
package com.ft.scanner.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ft.scanner.AppDriver;
import com.ft.scanner.R;
import com.ft.scanner.ui.PrivacyPolicyActivity;
import com.ft.scanner.ui.UserProtocolActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.files.LoginManager;
import app.prefs.AppSettings;
import cn.jpush.android.api.JPushInterface;
import stubserver.Reply;
import stubserver.StubServer;

/** J31 settings, J32 logout and J33 cancelling the account, for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Sign-in state is global to the app, so without this the next test would start as the
     * previous test's user.
     */
    @After
    public void logOut() {
        AppDriver.signOut();
    }

    /**
     * Sign-in comes before launch so the screen is built for a signed-in user; the first test
     * relies on this when it expects the logout and cancel rows to be shown.
     */
    private static SettingActivity openSettings(String phone) {
        AppDriver.signIn(phone);
        return AppDriver.launch(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
    }

    /**
     * Gives the intent of the screen the click started, so a row can be checked by its target
     * class without running that screen.
     */
    private static Intent click(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        return AppDriver.nextStarted();
    }

    @Test
    public void settingsShowVersionPushIdAndOpenThePolicyPages() {
        SettingActivity setting = openSettings("13700001111");
        List<String> texts = AppDriver.visibleTexts(setting);
        assertTrue(texts.contains("V1.2.0"));
        View version = setting.findViewById(R.id.tv_version_value);
        // Takes the label to be the first child of the value's parent; it passes when the value's
        // left edge is at or right of the label's right edge, e.g. label right 120 and value left
        // 130.
        assertTrue("beside 当前版本, not over it", version.getLeft() >= ((ViewGroup) version.getParent()).getChildAt(0).getRight());
        assertTrue(texts.contains(JPushInterface.getRegistrationID(setting)));
        assertTrue(setting.layoutLogout.isShown() && setting.layoutCancelAccount.isShown());
        assertEquals(PrivacyPolicyActivity.class.getName(), click(setting, R.id.layout_privacy).getComponent().getClassName());
        assertEquals(UserProtocolActivity.class.getName(), click(setting, R.id.layout_protocol).getComponent().getClassName());
    }

    @Test
    public void logoutForgetsTheUserHereAndOnTheServer() {
        SettingActivity setting = openSettings("13700002222");
        setting.layoutLogout.performClick();
        // The row only opens a confirm dialog; logout starts when the dialog's button is clicked.
        AppDriver.dialog().findViewById(R.id.logout_button).performClick();
        // Asserting the wait makes the test fail instead of checking the user before logout has
        // finished.
        assertTrue(AppDriver.idleUntil(setting::isFinishing));
        assertNull(LoginManager.getUser());
        assertEquals(-1, AppSettings.getLoginState());
    }

    @Test
    public void cancellingTheAccountDeletesItAndClosesSettings() throws Exception {
        SettingActivity setting = openSettings("13700003333");
        // Counting first lets the check at the end hold however many users are already on the
        // server.
        int users = AppDriver.server().userCount();
        // The intent is kept because receiveResult below must be given the same intent to route
        // the result back to settings.
        Intent started = click(setting, R.id.layout_cancel_account);
        UnregisterActivity unregister = (UnregisterActivity) AppDriver.follow(started);
        unregister.unregisterTvOk.performClick();
        AppDriver.dialog().findViewById(R.id.dialog_unregister_tv_ok).performClick();
        assertTrue(AppDriver.idleUntil(unregister::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(unregister).getResultCode());
        assertEquals(users - 1, AppDriver.server().userCount());
        assertNull(LoginManager.getUser());
        // Robolectric does not pass the result back by itself; this hands RESULT_OK to settings,
        // whose handling of it is what makes the screen finish.
        shadowOf(setting).receiveResult(started, Activity.RESULT_OK, null);
        assertTrue(setting.isFinishing());
    }

    @Test
    public void logoutAndCancellingThatTheServerCannotAnswerHideTheLoading() throws Exception {
        SettingActivity setting = openSettings("13700004444");
        StubServer server = AppDriver.server();
        // One handler, an HTTP 503 with an error envelope, serves both routes.
        StubServer.Handler down = request -> Reply.json(503, StubServer.envelope(0, "维护中", null));
        // route hands back the handler it replaces, which finally puts back.
        StubServer.Handler logout = server.route("POST", "api/scan/logout", down);
        StubServer.Handler cancel = server.route("POST", "api/scan/cancelmember", down);
        try {
            setting.layoutLogout.performClick();
            AppDriver.dialog().findViewById(R.id.logout_button).performClick();
            // The loading dialog found under the tag LoadingDialog must be gone even though the
            // request failed, and the screen must stay open.
            assertTrue(AppDriver.idleUntil(() -> setting.getSupportFragmentManager().findFragmentByTag("LoadingDialog") == null));
            assertFalse(setting.isFinishing());

            // The same settings screen is reused: the failed logout left the user signed in, which
            // the cancel flow needs.
            UnregisterActivity unregister = (UnregisterActivity) AppDriver.follow(click(setting, R.id.layout_cancel_account));
            unregister.unregisterTvOk.performClick();
            AppDriver.dialog().findViewById(R.id.dialog_unregister_tv_ok).performClick();
            assertTrue(AppDriver.idleUntil(() -> unregister.getSupportFragmentManager().findFragmentByTag("LoadingDialog") == null));
            assertFalse(unregister.isFinishing());
            // Neither request succeeded, so the user is still known to the app.
            assertNotNull(LoginManager.getUser());
        } finally {
            server.route("POST", "api/scan/logout", logout);
            server.route("POST", "api/scan/cancelmember", cancel);
        }
    }
}
