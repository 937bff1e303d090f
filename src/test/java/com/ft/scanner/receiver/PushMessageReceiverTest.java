/*
 * Checks the push wiring across a full app start. Each test first launches from the splash with no
 * user, permissions granted and the liability notice marked as shown, so the splash moves straight
 * on to the main screen. One test checks that start-up sent the push registration broadcast and
 * that settings shows the registration id. The other opens a notification and follows it through
 * splash to main.
 */
package com.ft.scanner.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.ft.scanner.AppDriver;
import com.ft.scanner.R;
import com.ft.scanner.ui.MainActivity;
import com.ft.scanner.ui.SplashActivity;
import com.ft.scanner.ui.user.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.files.LoginManager;
import app.prefs.AppSettings;
import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startApp() throws Exception {
        AppDriver.server();
        LoginManager.setLoginUser(null);
        AppDriver.grantPermissions();
        // Marking the notice as shown keeps the splash from stopping on it, which the MainActivity
        // assertion below relies on.
        AppSettings.markLiabilityShown();
        AppDriver.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(AppDriver.follow(AppDriver.nextStarted()) instanceof MainActivity);
    }

    @Test
    public void pushRegistersAtStartAndSettingsShowTheRegistrationId() throws Exception {
        // Robolectric records every broadcast the app sent; start-up must have sent one with the
        // registration action.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(intent -> "com.jiguang.demo.register".equals(intent.getAction())));
        SettingActivity settings = AppDriver.launch(SettingActivity.class, new Intent(app, SettingActivity.class));
        String shown = ((TextView) settings.findViewById(R.id.tv_test)).getText().toString();
        // The settings screen's tv_test text must equal whatever id the push library reports.
        assertEquals(JPushInterface.getRegistrationID(app), shown);
    }

    @Test
    public void openedNotificationStartsSplashWithItsTitleAndText() throws Exception {
        // Opening a notification must start the splash with its title and alert text carried in
        // the push library's extras; the splash then continues to main.
        JPushInterface.openNotification(app, "扫描提醒", "您有一份文件待处理");
        Intent opened = AppDriver.nextStarted();
        assertNotNull(opened);
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("扫描提醒", opened.getStringExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));
        assertEquals("您有一份文件待处理", opened.getStringExtra("cn.jpush.android.ALERT"));
        assertTrue(AppDriver.follow(opened) instanceof SplashActivity);
        assertTrue(AppDriver.follow(AppDriver.nextStarted()) instanceof MainActivity);
    }
}
