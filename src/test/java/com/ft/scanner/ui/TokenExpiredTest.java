/*
 * Checks that a 401 from the server, answered to a token the server no longer knows, logs the user
 * out, shows a toast and starts LoginActivity. The session is ended on the server by a real logout
 * call while the app keeps its token. Then the main screen is launched directly, and tearDown
 * signs out.
 */
package com.ft.scanner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ft.scanner.AppDriver;
import com.ft.scanner.ui.user.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.api.ScanApi;
import app.files.LoginManager;
import app.net.ApiManager;

/** J35: a token the server no longer knows is answered 401, and the main screen sends the user to log in again. */
@RunWith(RobolectricTestRunner.class)
public class TokenExpiredTest {

    @After
    public void logOut() {
        AppDriver.signOut();
    }

    @Test
    public void anUnknownTokenLogsTheUserOutAndOpensLogin() {
        ApiManager.setLastTokenExpiredTime(0); // an earlier test's 401 must not count as this one's
        AppDriver.signIn("13600001111");
        // The session ends on the server (as a logout elsewhere does); the app still holds its token.
        ApiManager.createService(ScanApi.class).logout().blockingFirst();
        AppDriver.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The 401 is handled asynchronously; the user is cleared once it has been processed.
        assertTrue(AppDriver.idleUntil(() -> LoginManager.getUser() == null));
        assertEquals("信息失效，请重新登录", ShadowToast.getTextOfLatestToast());
        boolean login = false;
        // MainActivity may start other screens as well, so every started intent is drained, and
        // the test passes if any of them was LoginActivity.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            login |= next.getComponent().getClassName().equals(LoginActivity.class.getName());
        }
        assertTrue(login);
    }
}
