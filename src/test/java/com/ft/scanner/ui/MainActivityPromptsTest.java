/*
 * Drives the app from a cold launch to the main screen and checks which first prompt the main
 * screen offers, depending on whether a user is signed in. setUp wipes the app to a fresh install,
 * so the first-run consent dialog appears. startApp accepts that dialog and follows each started
 * intent until a MainActivity is on top. tearDown closes every screen, signs out and clears the
 * saved init config, so no user or config from one test reaches the next.
 */
package com.ft.scanner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.ft.scanner.AppDriver;
import com.ft.scanner.R;
import com.ft.scanner.ui.user.LoginActivity;
import com.ft.scanner.ui.vip.VipActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.files.ConfigManager;
import app.files.LoginManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityPromptsTest {

    @Before
    public void setUp() {
        AppDriver.freshInstall();
    }

    @After
    public void tearDown() {
        AppDriver.closeAll();
        AppDriver.signOut();
        // The startup chain saves the config it fetched from the server; passing null drops it, so
        // a later test does not start with this test's config already in place.
        ConfigManager.saveInitInfo(null);
    }

    /** Starts the app as Android does, agrees to the first-run consent where it shows, and follows it to Main. */
    private static Activity startApp() throws Exception {
        AppDriver.server();
        AppDriver.grantPermissions();
        Activity screen = AppDriver.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        Dialog consent = AppDriver.dialog();
        // The consent dialog shows only while consent is not yet recorded, so the null check keeps
        // startApp usable for any earlier state.
        if (consent != null) {
            ((CheckBox) consent.findViewById(com.ft.ads.R.id.n0)).setChecked(true);
            AppDriver.click(consent.findViewById(R.id.agree_tv));
        }
        // The splash may start more than one screen on the way, so each started intent is followed
        // in turn until the main screen comes up.
        while (!(screen instanceof MainActivity)) {
            screen = AppDriver.follow(AppDriver.nextStarted());
        }
        return screen;
    }

    @Test
    public void loggedOutUserLogsInFromTheGiftAndClaimsIt() throws Exception {
        Activity main = startApp();
        assertTrue(AppDriver.visibleTexts(main).contains("新用户登录送"));
        // For a logged-out user, this button on the gift dialog starts LoginActivity rather than
        // granting anything.
        AppDriver.click(AppDriver.dialog().findViewById(R.id.dialog_first_gift_view_vip));
        Intent login = AppDriver.nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        AppDriver.signIn("13820000001");
        // LoginActivity is never run here; handing its OK result back to main is what makes main
        // show the gift dialog again, now with the claim text.
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        assertTrue(AppDriver.visibleTexts(main).contains("已获得3次免费扫描"));
        // The report count is taken before the claim, so the new report is the one at index
        // reports.
        int reports = AppDriver.server().ecpmReports().size();
        AppDriver.click(AppDriver.dialog().findViewById(R.id.dialog_first_gift_view_vip));
        // The claim completes asynchronously; idleUntil keeps running the looper until the success
        // toast appears.
        assertTrue(AppDriver.idleUntil(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(3, LoginManager.getUserInfo().getVipnums());
        // The gift came after a reward ad (ads are on in the server's config), reported as type 1.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.server().ecpmReports().size() > reports));
        assertEquals(1, AppDriver.server().ecpmReports().get(reports).get("type_id").getAsInt());
    }

    @Test
    public void loggedInUserWithoutVipIsOfferedTheCoupon() throws Exception {
        AppDriver.signIn("13820000002");
        Activity main = startApp();
        // For a signed-in user without VIP, the dialog's iv_to_login button starts VipActivity,
        // not LoginActivity.
        AppDriver.click(AppDriver.dialog().findViewById(R.id.iv_to_login));
        assertEquals(VipActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }
}
