package com.ft.scanner.ui.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ft.scanner.AppDriver;
import com.ft.scanner.R;
import com.ft.scanner.bean.response.UserInfo;
import com.ft.scanner.ui.user.LoginActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.api.ScanApi;
import app.files.LoginManager;
import app.net.ApiManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {
    /**
     * Package names whose presence the screen checks; with WECHAT missing, paying stops at the
     * install-WeChat toast.
     */
    private static final String ALIPAY = "com.eg.android.AlipayGphone";
    private static final String WECHAT = "com.tencent.mm";

    /**
     * The scheduler hook and PayTask's next answer are static, so a test that set them and then
     * failed would otherwise leave them set for every later test.
     */
    @After
    public void tearDown() {
        AppDriver.signOut();
        PayTask.setNextResult(null);
        RxJavaPlugins.reset();
    }

    private static void install(String packageName) {
        // A PackageInfo carrying only the package name is enough for the shadow package manager to
        // report that app as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** As VipActivity.start opens it. */
    private static ActivityController<VipActivity> open() {
        AppDriver.server();
        AppDriver.reenableClicks();
        // setup runs create, start and resume; the controller is returned so a test can later
        // pause and resume the screen as if coming back from Alipay.
        ActivityController<VipActivity> controller = Robolectric.buildActivity(VipActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VipActivity.class)).setup();
        // Waits until the products are listed or the screen closes; the result is not asserted, so
        // serverWithNoPayWayClosesTheScreen can use this though its screen finishes without
        // products.
        AppDriver.idleUntil(() -> controller.get().vipLevelLv.getAdapter() != null || controller.get().isFinishing());
        return controller;
    }

    private static boolean toastShows(String text) {
        // Only the latest toast is compared, so a newer toast hides an earlier match.
        return AppDriver.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void alipayOrderOnceThePaymentIsMadeGivesVip() {
        // Server calls run in line, so the order exists as soon as pay is tapped and can be paid
        // before the app asks for its state.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        AppDriver.signIn("13810000001");
        install(ALIPAY);
        VipActivity vip = open().get();
        assertTrue(AppDriver.visibleTexts(vip).containsAll(Arrays.asList("年度会员", "连续包月", "新人优惠券 立减20元")));
        AppDriver.click(vip.findViewById(R.id.vip_layout_pay_ali));
        // Read before the tap so the assertion below proves the order marked paid is a new one
        // placed by this tap.
        String before = AppDriver.server().lastOrderNo();
        PayTask.setNextResult(Collections.singletonMap("resultStatus", "9000"));
        vip.tvPay.performClick();
        assertNotEquals(before, AppDriver.server().markLastOrderPaid());

        // After the pay call returns, the app asks the server for the order state, finds it paid,
        // announces it and updates its user.
        assertTrue(toastShows("购买完成"));
        assertTrue(LoginManager.isVip());
    }

    @Test
    public void unpaidOrdersLeaveTheUserAsTheyWere() {
        AppDriver.signIn("13810000002");
        install(ALIPAY);
        install(WECHAT);
        VipActivity vip = open().get();
        // WeChat is the pay way chosen at first; its stand-in pays nothing.
        String before = AppDriver.server().lastOrderNo();
        AppDriver.click(vip.tvPay);
        // The io scheduler is not replaced here, so the order is placed in the background; waiting
        // for lastOrderNo to change proves the tap placed one.
        assertTrue(AppDriver.idleUntil(() -> !Objects.equals(before, AppDriver.server().lastOrderNo())));
        // The newest event logged under Statistics must name the product 年度会员, the one the tap
        // bought.
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("Statistics");
        assertTrue(events.get(events.size() - 1).msg.endsWith("pay_title, 年度会员]"));

        // The Alipay stand-in answers as a user who cancelled.
        AppDriver.click(vip.findViewById(R.id.vip_layout_pay_ali));
        AppDriver.click(vip.tvPay);
        assertTrue(toastShows("用户中途取消"));
        // Asks the server directly, not the app's cached user, so the zero VIP flag and zero times
        // prove nothing was granted there.
        UserInfo atServer = ApiManager.createService(ScanApi.class).deviceLogin().blockingFirst().getData();
        assertEquals(0, atServer.isIs_vip());
        assertEquals(0, atServer.getVipnums());
    }

    @Test
    public void payNeedsThePayAppAProductAndAKnownUser() {
        // Server calls wait until the test lets them run, so the products are not there yet.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        AppDriver.server();
        // Launched without open, so nothing waits for the products, which the held scheduler keeps
        // back.
        VipActivity vip = AppDriver.launch(VipActivity.class, new Intent(RuntimeEnvironment.getApplication(), VipActivity.class));
        // No pay app is installed and WeChat is the way chosen at first, so the first check to
        // fail is WeChat's.
        AppDriver.click(vip.tvPay);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        install(WECHAT);
        AppDriver.click(vip.tvPay);
        // WeChat is present now but the products have not arrived, so paying asks the user to
        // wait.
        assertEquals("请稍候", ShadowToast.getTextOfLatestToast());

        // triggerActions runs only what is queued at that moment, so it is called on every poll
        // until the products reach the list.
        assertTrue(AppDriver.idleUntil(() -> {
            io.triggerActions();
            return vip.vipLevelLv.getAdapter() != null;
        }));
        AppDriver.click(vip.tvPay);
        // No one signed in in this test, so with pay app and product in place the last check sends
        // the user to the login screen.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void serverWithNoPayWayClosesTheScreen() {
        StubServer server = AppDriver.server();
        // The products resource with its pay_way list emptied, served for this test only.
        JsonObject products = server.jsonResource("products.json").getAsJsonObject();
        products.add("pay_way", new JsonArray());
        server.route("GET", "api/scan/product", request -> products);
        try {
            VipActivity vip = open().get();
            assertEquals("支付渠道异常", ShadowToast.getTextOfLatestToast());
            assertTrue(vip.isFinishing());
        } finally {
            // Restores the handler that serves products.json so later tests get the full products.
            server.route("GET", "api/scan/product", request -> server.jsonResource("products.json"));
        }
    }

    @Test
    public void subscriptionIsSignedWithAlipayAndGivesVipOnceSigned() {
        AppDriver.signIn("13810000003");
        install(ALIPAY);
        install(WECHAT);
        ActivityController<VipActivity> controller = open();
        VipActivity vip = controller.get();
        // The third product of products.json is the monthly subscription.
        AppDriver.click(vip.vipLevelLv.getLayoutManager().findViewByPosition(2));
        // For the subscription the WeChat option is hidden, leaving Alipay as the only way.
        assertEquals(View.INVISIBLE, vip.vipWxPayLayout.getVisibility());
        assertEquals("到期自动续费18元/月，可随时取消", vip.tvSubscribeTip.getText().toString());
        AppDriver.click(vip.tvPay);
        // Paying a subscription opens a dialog; signing starts only from its tv_subscribe button.
        AppDriver.click(AppDriver.dialog().findViewById(R.id.tv_subscribe));
        // The signing's order number is set on the screen once the server answers; markPaid below
        // needs it.
        assertTrue(AppDriver.idleUntil(() -> !TextUtils.isEmpty(vip.outTradeNo)));

        // Signed in Alipay, the user comes back to the screen.
        AppDriver.server().markPaid(vip.outTradeNo);
        // Pausing and resuming stands in for the user returning from Alipay; the screen checks the
        // signing on resume.
        controller.pause().resume();
        assertTrue(toastShows("购买完成"));
        assertTrue(LoginManager.isVip());

        // Back once more, the finished signing is neither checked nor announced again.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Cleared so the count below covers only what this second return shows.
        ShadowToast.reset();
        controller.pause().resume();
        // With server calls in line and the main looper idled, any toast this resume could cause
        // has already been shown, so a count of zero shows none was.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void buyTipsLinkToTheSubscriptionProtocol() throws Exception {
        // No sign-in is needed to read the buy tips.
        VipActivity vip = open().get();
        AppDriver.click(vip.tvBuyTips);
        Activity tips = AppDriver.follow(AppDriver.nextStarted());
        TextView rule = tips.findViewById(R.id.tv_subscribe_rule);
        Spanned text = (Spanned) rule.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The first clickable span must cover exactly the protocol's title, brackets included.
        assertEquals("《自动续费服务协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // Calls the span's click as a tap on it would, since Robolectric does not map a tap to a
        // span.
        links[0].onClick(rule);
        Activity protocol = AppDriver.follow(AppDriver.nextStarted());
        assertTrue(protocol instanceof SubscribeProtocolActivity);
        AppDriver.click(protocol.findViewById(R.id.back_btn));
        // The back button finishes the protocol screen.
        assertTrue(protocol.isFinishing());
    }
}
