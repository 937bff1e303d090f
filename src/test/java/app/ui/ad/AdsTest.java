/*
 * Runs full app starts from SplashActivity and checks which ads were loaded and where, using the
 * eCPM reports the server collects. startApp sets the device's android id and IMEI before each
 * start, so reports() can pick out this test's reports from the shared server by android_id, after
 * skipping the first reportsBefore entries. tearDown resets the ad eCPM, closes every screen and
 * signs out so the next test starts clean.
 */
package app.ui.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.ft.scanner.AppDriver;
import com.ft.scanner.R;
import com.ft.scanner.ui.MainActivity;
import com.ft.scanner.ui.SplashActivity;
import com.ft.scanner.ui.VipOrTimeTipsActivity;
import com.ft.scanner.ui.user.UserInfoActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import app.api.ScanApi;
import app.files.LoginManager;
import app.net.ApiManager;
import app.prefs.AppSettings;
import stubserver.StubServer;

/** The GroMore stand-in shows nothing but calls the app's listeners as a shown ad would. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Shared across tests, so reports from earlier tests accumulate on it; hence the filtering.
     */
    private StubServer server;
    /**
     * The android id of the latest startApp, used to filter reports.
     */
    private String device;
    /**
     * Number of reports to skip. It stays 0 unless a test sets it to ignore an earlier start.
     */
    private int reportsBefore;

    @Before
    public void setUp() {
        server = AppDriver.server();
        AppDriver.freshInstall();
        AppDriver.grantPermissions();
    }

    @After
    public void tearDown() {
        GMBaseAd.setEcpm("0");
        AppDriver.closeAll();
        AppDriver.signOut();
    }

    /** A start of the app after the consent was given, on a device with these ids; ends on Home. */
    private MainActivity startApp(String androidId, String imei) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        device = androidId;
        // Written into the secure settings so the app reads this id as the device's.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
        AppSettings.markLiabilityShown();
        AppDriver.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // Follows the intent the splash screen started; the cast fails if it started anything but
        // MainActivity.
        return (MainActivity) AppDriver.follow(AppDriver.nextStarted());
    }

    /** The eCPM reports of one ad type (1 reward, 2 splash, 4 banner) this test's device sent. */
    private List<JsonObject> reports(int typeId) {
        // The skip comes before the filters because reportsBefore counts every device's reports.
        return server.ecpmReports().stream().skip(reportsBefore)
                .filter(report -> report.get("android_id").getAsString().equals(device))
                .filter(report -> report.get("type_id").getAsInt() == typeId).collect(Collectors.toList());
    }

    private static int adsIn(Activity screen, int containerId) {
        // The container's child count is the number of ad views added to it.
        return ((ViewGroup) screen.findViewById(containerId)).getChildCount();
    }

    @Test
    public void splashAdAtStartIsReportedWithItsEcpmAndTheDevicesIds() throws Exception {
        GMBaseAd.setEcpm("35.5");
        assertNotNull(startApp("a1b2c3d4e5f60001", "860000000000001"));
        // Waits for exactly one splash report from this start.
        assertTrue(AppDriver.idleUntil(() -> reports(2).size() == 1));
        JsonObject splash = reports(2).get(0);
        assertEquals("35.5", splash.get("ecpm").getAsString());
        assertEquals("YOUR_SPLASH_AD_UNIT_ID", splash.get("code_id").getAsString());
        assertEquals(1, splash.get("platform_id").getAsInt());
        assertEquals("a1b2c3d4e5f60001", splash.get("android_id").getAsString());
        assertEquals("860000000000001", splash.get("imei").getAsString());
        // The android id must also appear in the request headers, not only in the body.
        assertEquals("a1b2c3d4e5f60001", splash.getAsJsonObject("headers").get("androidid").getAsString());
        assertEquals("YOUR_APP_KEY", splash.getAsJsonObject("headers").get("app-key").getAsString());
    }

    @Test
    public void bannersShowOnHomeMeProfileAndTheQuotaChooser() throws Exception {
        MainActivity main = startApp("a1b2c3d4e5f60002", "860000000000002");
        // The start loads two banners, one for the home tab and one for the me tab, and both are
        // reported before the containers are checked.
        assertTrue(AppDriver.idleUntil(() -> reports(4).size() == 2));
        assertEquals(1, adsIn(main, R.id.home_layout_ad));
        assertEquals(1, adsIn(main, R.id.user_layout_ad));
        AppDriver.signIn("13800000002");
        Activity profile = AppDriver.launch(UserInfoActivity.class, new Intent(main, UserInfoActivity.class));
        assertEquals(1, adsIn(profile, R.id.user_info_layout_ad));
        Activity chooser = AppDriver.launch(VipOrTimeTipsActivity.class, new Intent(main, VipOrTimeTipsActivity.class));
        assertEquals(1, adsIn(chooser, R.id.vip_or_time_tips_layout_ad_container));
        // Each new screen adds one report, for four in total.
        assertTrue(AppDriver.idleUntil(() -> reports(4).size() == 4));
    }

    @Test
    public void watchedRewardVideoGivesAUseAndRunsTheWaitingAction() throws Exception {
        MainActivity main = startApp("a1b2c3d4e5f60003", "860000000000003");
        boolean[] ran = new boolean[1];
        // The action is held, and the quota chooser is started instead.
        main.runAfterAd(() -> ran[0] = true);
        Intent chooserIntent = AppDriver.nextStarted();
        assertFalse(ran[0]);
        VipOrTimeTipsActivity chooser = (VipOrTimeTipsActivity) AppDriver.follow(chooserIntent);
        // The user signs in after the chooser is open; the use count is taken from the user that
        // signIn returns.
        int uses = AppDriver.signIn("13800000023").getVipnums();
        ((CheckBox) chooser.findViewById(R.id.vip_or_time_tips_cb_ad)).setChecked(true);
        // Choosing the ad option and confirming plays the reward video, which ends as watched.
        chooser.findViewById(R.id.vip_or_time_tips_tv_ensure).performClick();
        assertTrue(AppDriver.idleUntil(chooser::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(uses + 1, LoginManager.getUserInfo().getVipnums());
        assertTrue(AppDriver.idleUntil(() -> reports(1).size() == 1));
        // Passing the chooser's OK result back to the main screen is what runs the held action.
        shadowOf(main).receiveResult(chooserIntent, Activity.RESULT_OK, null);
        assertTrue(ran[0]);
    }

    @Test
    public void vipUserGetsNoSplashAdAndNoBanners() throws Exception {
        startApp("a1b2c3d4e5f60004", "860000000000004");
        assertTrue(AppDriver.idleUntil(() -> reports(2).size() == 1 && reports(4).size() == 2));
        AppDriver.signIn("13800000004");
        // The order is paid on the server, and then the app is started again as a VIP.
        ApiManager.createService(ScanApi.class).buyVip(2, "member_level", 1).blockingFirst();
        assertNotNull(server.markLastOrderPaid());
        // Reports from the first start are skipped so only the second start is counted.
        reportsBefore = server.ecpmReports().size();
        MainActivity main = startApp("a1b2c3d4e5f60004", "860000000000004");
        assertTrue(LoginManager.isVip());
        assertEquals(0, adsIn(main, R.id.home_layout_ad));
        assertEquals(0, adsIn(main, R.id.user_layout_ad));
        // The second start sent neither a splash report nor a banner report.
        assertEquals(0, reports(2).size() + reports(4).size());
    }

    @Test
    public void bannerDialogShowsItsBannerAndReportsIt() throws Exception {
        MainActivity main = startApp("a1b2c3d4e5f60005", "860000000000005");
        assertTrue(AppDriver.idleUntil(() -> reports(4).size() == 2));
        BannerDialogFragment dialog = new BannerDialogFragment(main);
        dialog.showWithTag("banner");
        AppDriver.idleUntil(() -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        FrameLayout container = new FrameLayout(main);
        // The content is replaced with a fresh container before the banner is placed in it.
        dialog.getDialog().setContentView(container);
        dialog.showBannerAd(container, 600);
        assertTrue(AppDriver.idleUntil(() -> reports(4).size() == 3));
        assertEquals(1, container.getChildCount());
        // Shown again under its tag, it takes the old one's place; a recreated screen restores it.
        BannerDialogFragment again = new BannerDialogFragment(main);
        again.showWithTag("banner");
        assertTrue(AppDriver.idleUntil(again::isAdded));
        // After the second show, exactly one fragment carries the tag.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> "banner".equals(f.getTag())).count());
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
