/*
 * Covers the splash screen's first-run consent dialog and the startup chain behind it. That chain
 * loads the init config, registers the device as a user, reports the splash ad and starts
 * MainActivity. Every test starts from a fresh install with permissions granted. Counts on the
 * shared StubServer are read before each action, because earlier tests may already have added
 * users and reports.
 */
package com.ft.scanner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ft.scanner.AppDriver;
import com.ft.scanner.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.files.ConfigManager;
import app.files.LoginManager;
import app.prefs.AppSettings;
import stubserver.ApiException;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = AppDriver.server();
        AppDriver.freshInstall();
        AppDriver.grantPermissions();
    }

    @After
    public void tearDown() {
        AppDriver.closeAll();
    }

    private SplashActivity launch() {
        // ACTION_MAIN launches the splash the way the launcher would.
        return AppDriver.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    /** J1, J2, J48: the first run asks for consent; agreed, the chain loads the config, registers the device, shows the splash ad and opens Home. */
    @Test
    public void agreedConsentRunsTheStartupChainToHome() throws Exception {
        // These baselines let the test check increments rather than absolute counts on the shared
        // server.
        int users = server.userCount();
        int reports = server.ecpmReports().size();
        SplashActivity splash = launch();
        Dialog consent = AppDriver.dialog();
        consent.findViewById(R.id.agree_tv).performClick();
        // Agreeing with the box unticked keeps the dialog open, shows a hint toast and leaves
        // consent unrecorded.
        assertTrue("agreeing needs the box ticked", consent.isShowing());
        assertTrue(AppDriver.idleUntil(() -> ShadowToast.getLatestToast() != null));
        TextView hint = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("请先阅读上述协议", hint.getText().toString());
        assertFalse(AppSettings.isShowLiability());

        ((CheckBox) consent.findViewById(com.ft.ads.R.id.n0)).setChecked(true);
        consent.findViewById(R.id.agree_tv).performClick();
        Intent next = AppDriver.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(AppSettings.isShowLiability());
        // A version code of 120 is the stock initinfo.json value, so the config was loaded and
        // saved.
        assertEquals(120, ConfigManager.getVersionInfo().version_code);
        // Exactly one new user was registered for the device, yet nobody counts as logged in.
        assertEquals(users + 1, server.userCount());
        assertFalse(LoginManager.isLoggedIn());
        assertTrue(AppDriver.idleUntil(() -> server.ecpmReports().size() > reports));
        JsonObject splashAd = server.ecpmReports().get(reports);
        // The splash ad is reported as type 2, while the reward ad in MainActivityPromptsTest is
        // reported as type 1.
        assertEquals(2, splashAd.get("type_id").getAsInt());
        // These are the request headers the server recorded for the report; user-id must match the
        // user registered for the device.
        JsonObject headers = splashAd.getAsJsonObject("headers");
        assertEquals("YOUR_APP_KEY", headers.get("app-key").getAsString());
        assertEquals(LoginManager.getUserInfo().getUser_id(), headers.get("user-id").getAsString());

        // Following the intent actually creates MainActivity, so its Home page can be checked.
        MainActivity main = (MainActivity) AppDriver.follow(next);
        assertTrue(AppDriver.visibleTexts(main).contains("最近文件"));
    }

    /** J48: the two links open the policy pages; refusing closes the app before any SDK or request starts. */
    @Test
    public void consentLinksOpenThePoliciesAndRefusingCloses() {
        int users = server.userCount();
        SplashActivity splash = launch();
        Dialog consent = AppDriver.dialog();
        TextView tip = consent.findViewById(R.id.tv_bt_tip);
        Spanned text = (Spanned) tip.getText();
        // The test expects the privacy link to come first and the agreement link second in the
        // returned array.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        links[0].onClick(tip);
        assertEquals(PrivacyPolicyActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        links[1].onClick(tip);
        assertEquals(UserProtocolActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        // Refusing closes the splash and the dialog without recording consent.
        consent.findViewById(R.id.dont_agree_tv).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(consent.isShowing());
        assertFalse(AppSettings.isShowLiability());
        // An unchanged user count shows that no registration request was made.
        assertEquals(users, server.userCount());
    }

    /** J2: when api/initinfo fails the server's message shows and the chain goes on, without the config, to Home. */
    @Test
    public void failedInitInfoShowsTheServersMessageAndGoesOnToHome() {
        // route returns the handler it replaces; the finally block restores it, so other tests get
        // the stock config even when an assertion fails.
        StubServer.Handler served = server.route("GET", "api/initinfo", request -> {
            throw new ApiException("服务器维护中");
        });
        try {
            int users = server.userCount();
            // Consent is marked as already given, so the launch skips the dialog and goes straight
            // into the startup chain.
            AppSettings.markLiabilityShown();
            SplashActivity splash = launch();
            assertTrue(AppDriver.idleUntil(() -> "服务器维护中".equals(ShadowToast.getTextOfLatestToast())));
            assertEquals(MainActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
            assertTrue(splash.isFinishing());
            // No config is saved, but the device is still registered and Home still opens.
            assertNull(ConfigManager.getConfig());
            assertEquals(users + 1, server.userCount());
        } finally {
            server.route("GET", "api/initinfo", served);
        }
    }
}
