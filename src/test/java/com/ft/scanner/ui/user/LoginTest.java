/*
 * These tests drive LoginActivity's phone and WeChat sign-in against the stub server.
 * requestCode() ticks the agreement, enters the number and follows to AuthCodeActivity, waiting
 * until the resend countdown shows. enterCode() fills the four single-digit fields, ticks that
 * screen's agreement and submits. The failure tests replace a route with down() and put the
 * returned previous handler back in finally, so later tests see the normal routes. Every test ends
 * by signing out.
 */
package com.ft.scanner.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ft.scanner.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.files.LoginManager;
import app.net.ApiManager;
import stubserver.Reply;
import stubserver.StubServer;

/** J27 phone login and J28 WeChat login, from LoginActivity as the app's gates start it. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String PHONE = "13812345678";

    @After
    public void logOut() {
        AppDriver.signOut();
    }

    private static LoginActivity openLogin() {
        // The server is started before LoginActivity is launched.
        AppDriver.server();
        return AppDriver.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    /** Ticks the agreement, types the number and asks for the code: the code page it opens, once the code is sent. */
    private static AuthCodeActivity requestCode() throws Exception {
        LoginActivity login = openLogin();
        login.cbLogin.setChecked(true);
        login.edPhone.setText(PHONE);
        login.tvSendCode.performClick();
        AuthCodeActivity auth = (AuthCodeActivity) AppDriver.follow(AppDriver.nextStarted());
        // The countdown suffix shows that the code request succeeded; the login screen must also
        // be finishing by then.
        assertTrue(AppDriver.idleUntil(() -> auth.tvSendCode.getText().toString().endsWith(" 秒后重新获取验证码")));
        assertTrue(login.isFinishing());
        return auth;
    }

    private static void enterCode(AuthCodeActivity auth, String code) {
        // The code must have at least four characters, because each field takes one by substring.
        auth.numIn1Et.setText(code.substring(0, 1));
        auth.numIn2Et.setText(code.substring(1, 2));
        auth.numIn3Et.setText(code.substring(2, 3));
        auth.numIn4Et.setText(code.substring(3, 4));
        auth.cbCode.setChecked(true);
        auth.tvLogin.performClick();
    }

    @Test
    public void phoneLoginWithTheSmsCodeSavesTheUserAndReturnsOk() throws Exception {
        AuthCodeActivity auth = requestCode();
        // lastCode reads the code the server issued for this phone.
        enterCode(auth, AppDriver.server().lastCode(PHONE));
        assertTrue(AppDriver.idleUntil(auth::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(PHONE, LoginManager.getUser().getPhone());
        assertEquals(1, LoginManager.getUser().getIs_register());
    }

    @Test
    public void aWrongSmsCodeIsRefusedWithTheServersMessage() throws Exception {
        AuthCodeActivity auth = requestCode();
        String code = AppDriver.server().lastCode(PHONE);
        // The test picks a code sure to differ from the issued one: "1111" when the real code is
        // "0000", otherwise "0000".
        enterCode(auth, code.equals("0000") ? "1111" : "0000");
        assertTrue(AppDriver.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(auth.isFinishing());
        assertNull(LoginManager.getUser());
    }

    @Test
    public void noLoginStartsWithoutTheAgreementOrWithAnInvalidNumber() {
        LoginActivity login = openLogin();
        login.edPhone.setText(PHONE);
        login.tvSendCode.performClick();
        assertEquals("请先勾选同意", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        login.rlWxLogin.performClick();
        // A count of two shows that the WeChat click, like the phone click, was stopped by the
        // agreement toast.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("请先勾选同意", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        login.cbLogin.setChecked(true);
        // A number starting 128 is rejected on the device: no activity starts, no code is issued
        // and no user is saved.
        login.edPhone.setText("12812345678");
        login.tvSendCode.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(AppDriver.server().lastCode("12812345678"));
        assertNull(LoginManager.getUser());
    }

    @Test
    public void weChatLoginSignsInTheWeChatUserOfTheDevice() {
        LoginActivity login = openLogin();
        login.cbLogin.setChecked(true);
        login.rlWxLogin.performClick();
        assertTrue(AppDriver.idleUntil(login::isFinishing));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, LoginManager.getUser().getIs_register());
        assertTrue(LoginManager.getUser().getName().startsWith("微信用户"));
    }

    @Test
    public void weChatLoginThatTheServerCannotAnswerHidesTheLoadingWithAMessage() {
        // route returns the handler it replaces; both are kept so that finally can restore them.
        StubServer.Handler register = down("api/scan/center");
        StubServer.Handler wechat = down("api/scan/loginthird");
        try {
            // Opened as the process's first screen: the device has no user id yet.
            ApiManager.getInstance().getDefaultHeaders().remove("user-id");
            LoginActivity login = openLogin();
            login.cbLogin.setChecked(true);
            login.rlWxLogin.performClick();
            assertTrue(AppDriver.idleUntil(() -> "登陆失败，请稍候再试".equals(ShadowToast.getTextOfLatestToast())));
            // After the failure toast, the fragment tagged "LoadingDialog" must also be gone.
            assertTrue(AppDriver.idleUntil(() -> login.getSupportFragmentManager().findFragmentByTag("LoadingDialog") == null));

            // Only registration is restored; the WeChat login route still answers 503, so the
            // second attempt finishes with a "登录失败:HTTP 503" toast and no saved user.
            AppDriver.server().route("POST", "api/scan/center", register);
            LoginActivity again = openLogin();
            again.cbLogin.setChecked(true);
            again.rlWxLogin.performClick();
            assertTrue(AppDriver.idleUntil(again::isFinishing));
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录失败:HTTP 503"));
            assertNull(LoginManager.getUser());
        } finally {
            // Both routes are restored even when an assertion fails.
            AppDriver.server().route("POST", "api/scan/center", register);
            AppDriver.server().route("POST", "api/scan/loginthird", wechat);
        }
    }

    @Test
    public void phoneLoginThatTheServerCannotAnswerCanBeTriedAgain() throws Exception {
        AuthCodeActivity auth = requestCode();
        StubServer.Handler served = down("api/scan/loginphone");
        try {
            enterCode(auth, AppDriver.server().lastCode(PHONE));
            // String.valueOf turns a not-yet-shown null toast into "null", so the poll keeps
            // waiting instead of throwing.
            assertTrue(AppDriver.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("HTTP 503")));
            // The login button stays clickable and the screen stays open, so the user can try
            // again.
            assertTrue(auth.tvLogin.isClickable());
            assertFalse(auth.isFinishing());
        } finally {
            AppDriver.server().route("POST", "api/scan/loginphone", served);
        }
    }

    /** A server that cannot answer the path: HTTP 503. */
    private static StubServer.Handler down(String path) {
        // The reply is a 503 carrying the server's JSON envelope with code 0, a maintenance
        // message and no data.
        return AppDriver.server().route("POST", path, request -> Reply.json(503, StubServer.envelope(0, "维护中", null)));
    }
}
