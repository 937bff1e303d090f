/*
 * Robolectric tests of the Me tab on the main screen, the profile screen, the feedback screen and
 * UserFragment.start. signInAndBuy buys VIP and times through ScanApi and pays the orders on the
 * stub server, so only the server knows of them until the Me tab fetches the user; openMeTab waits
 * for that fetch before a test reads the screen. Row clicks are checked by the class of the
 * activity they start, read through open, which first clears earlier starts. logOut runs after
 * every test so each starts signed out.
 */
package com.ft.scanner.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import java.util.Arrays;
import java.util.List;

import com.ft.scanner.AppDriver;
import com.ft.scanner.R;
import com.ft.scanner.ui.MainActivity;
import com.ft.scanner.ui.vip.VipActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.api.ScanApi;
import app.files.LoginManager;
import app.net.ApiManager;

/** J29 the Me tab and J30 the profile, for a signed-in user whose VIP and times were bought; the feedback page. */
@RunWith(RobolectricTestRunner.class)
public class UserTabTest {

    /**
     * Sign-in state is global, so each test must end signed out for the next to sign in with its
     * own number.
     */
    @After
    public void logOut() {
        AppDriver.signOut();
    }

    /** Signs in and pays a month of VIP and 10 times on the server; the app's copy is not refreshed. */
    private static void signInAndBuy(String phone) {
        AppDriver.signIn(phone);
        ScanApi api = ApiManager.createService(ScanApi.class);
        // blockingFirst waits for the order to exist; each order is paid at once because
        // markLastOrderPaid marks only the latest one.
        api.buyVip(3, "member_level", 1).blockingFirst();
        assertNotNull(AppDriver.server().markLastOrderPaid());
        api.buyVip(3, "member_vipnums", 11).blockingFirst();
        assertNotNull(AppDriver.server().markLastOrderPaid());
    }

    /** The main screen on its Me tab, once the tab has fetched the user. */
    private static MainActivity openMeTab() {
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.bottom_menu_tv_me).performClick();
        // Asserting the wait fails the test here, rather than later with a confusing mismatch, if
        // the fetch never shows the VIP row.
        assertTrue(AppDriver.idleUntil(() -> main.findViewById(R.id.user_layout_vip_status_vip).isShown()));
        return main;
    }

    /** Clicks the view: the intent of the screen it starts. */
    private static Intent open(Activity activity, int viewId) {
        // Earlier starts are cleared so the intent read after the click is the one this click
        // started, not one left over from an earlier click in the same test.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        activity.findViewById(viewId).performClick();
        return AppDriver.nextStarted();
    }

    private static String opened(Activity activity, int viewId) {
        return open(activity, viewId).getComponent().getClassName();
    }

    @Test
    public void meTabShowsTheServersUserAndItsRowsOpenTheirScreens() {
        signInAndBuy("13900001111");
        MainActivity main = openMeTab();
        // True only because the tab's fetch replaced the app's stale copy of the user with the
        // server's.
        assertTrue(LoginManager.isVip());
        List<String> texts = AppDriver.visibleTexts(main);
        // Takes the text before the label, the label and the text after it; with the label at
        // index 5 this is subList(4, 7). A missing label gives indexOf -1 and subList(-2, 1),
        // which throws.
        assertEquals(Arrays.asList("13900001111", "剩余次数：", "10"), texts.subList(texts.indexOf("剩余次数：") - 1, texts.indexOf("剩余次数：") + 2));
        assertEquals(UserInfoActivity.class.getName(), opened(main, R.id.me_layout_info));
        assertEquals(SettingActivity.class.getName(), opened(main, R.id.me_layout_setting));
        assertEquals(FeedbackActivity.class.getName(), opened(main, R.id.me_layout_feedback));
        assertEquals(VipActivity.class.getName(), opened(main, R.id.user_layout_vip_status_vip));
        // From here starting an activity that nothing resolves throws ActivityNotFoundException,
        // so the customer-service click, with no QQ installed, takes the app's not-installed path
        // and shows the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.me_layout_kefu).performClick();
        assertEquals("请检查是否安装QQ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileShowsNameIdVipExpiryAndTimesAndOpensTheVipScreen() throws Exception {
        signInAndBuy("13900002222");
        MainActivity main = openMeTab();
        // follow turns the started intent into the running profile activity so its fields can be
        // read.
        UserInfoActivity info = (UserInfoActivity) AppDriver.follow(open(main, R.id.me_iv_avatar));
        assertEquals("13900002222", info.tvUserName.getText().toString());
        // The id shown must be the one in LoginManager's user, which the Me tab's fetch filled in.
        assertEquals(LoginManager.getUser().getId(), info.tvUserId.getText().toString());
        assertEquals("10次", info.tvUseTime.getText().toString());
        // Only the shape of the expiry date is checked, four digits then two and two around the
        // year, month and day marks, since its value is not fixed by the test.
        assertTrue(info.tvVipTime.getText().toString().matches("\\d{4}年\\d{2}月\\d{2}日"));
        assertEquals(VipActivity.class.getName(), opened(info, R.id.user_info_tv_renew));
        info.tvTimeCharge.performClick();
        // getBooleanExtra defaults to false, so a start without VIEW_TIME fails this check.
        assertTrue(AppDriver.nextStarted().getBooleanExtra("VIEW_TIME", false));
    }

    @Test
    public void feedbackHandsTheTextToTheShareSheet() {
        // Only the call is needed here, made before the screen launches; no sign-in happens in
        // this test.
        AppDriver.server();
        FeedbackActivity feedback = AppDriver.launch(FeedbackActivity.class, new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
        assertTrue(AppDriver.visibleTexts(feedback).contains("意见反馈"));
        ((EditText) feedback.findViewById(R.id.feedback_et_content)).setText("识别很准");
        feedback.findViewById(R.id.feedback_tv_send).performClick();
        // The started intent is a chooser: the send intent sits inside it under EXTRA_INTENT and
        // carries the typed text as EXTRA_TEXT.
        Intent send = AppDriver.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("识别很准", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void startOpensTheProfileScreen() throws Exception {
        // Starting an activity that nothing resolves now throws, so the start must resolve to a
        // declared UserActivity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        UserFragment.start(AppDriver.host());
        assertTrue(AppDriver.follow(AppDriver.nextStarted()) instanceof UserActivity);
    }
}
