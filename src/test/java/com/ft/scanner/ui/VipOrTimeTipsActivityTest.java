/*
 * Runs the path taken when a user with no scans left starts a job in FindPDFActivity. The job
 * opens VipOrTimeTipsActivity; the user picks the ad option, earns one scan, and the job's waiting
 * action runs once the tips screen's OK result reaches it. The device is registered and the config
 * fetched up front, because no splash runs here. tearDown signs out and clears the saved config.
 */
package com.ft.scanner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ft.scanner.AppDriver;
import com.ft.scanner.R;
import com.ft.scanner.ui.convert.FindPDFActivity;
import com.ft.scanner.ui.user.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.ScanApi;
import app.files.ConfigManager;
import app.files.LoginManager;
import app.net.ApiManager;

@RunWith(RobolectricTestRunner.class)
public class VipOrTimeTipsActivityTest {

    @After
    public void tearDown() {
        AppDriver.signOut();
        ConfigManager.saveInitInfo(null);
    }

    @Test
    public void userWithNoTimesWatchesAnAdAndTheWaitingJobGoesOn() throws Exception {
        AppDriver.registerDevice();
        AppDriver.grantPermissions();
        // The config is fetched and saved directly, as the splash would do, because the tips
        // screen depends on it.
        ConfigManager.saveInitInfo(ApiManager.createService(ScanApi.class).getInitInfo().blockingFirst().getData());
        Intent pdfToImg = new Intent(RuntimeEnvironment.getApplication(), FindPDFActivity.class).putExtra("function_type", FindPDFActivity.FUNCTION_TYPE_TO_IMG);
        FindPDFActivity job = AppDriver.launch(FindPDFActivity.class, pdfToImg);
        // A one-element array lets the lambda record that it ran, since a captured local variable
        // cannot be reassigned.
        boolean[] ran = {false};
        // With no scans left, the action is held back and the chooser screen is started instead.
        job.runAfterAd(() -> ran[0] = true);
        Intent chooser = AppDriver.nextStarted();
        VipOrTimeTipsActivity tips = (VipOrTimeTipsActivity) AppDriver.follow(chooser);

        // Choosing VIP while logged out sends the user to LoginActivity.
        AppDriver.click(tips.cbVip);
        AppDriver.click(tips.findViewById(R.id.vip_or_time_tips_tv_ensure));
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        AppDriver.signIn("13830000001");
        // With no box ticked, confirming neither finishes nor lets the job run free.
        AppDriver.click(tips.findViewById(R.id.vip_or_time_tips_tv_ensure));
        assertFalse(tips.isFinishing());
        // The ad option grants one scan (vipnums becomes 1), and the tips screen finishes with
        // RESULT_OK.
        AppDriver.click(tips.cbAd);
        AppDriver.click(tips.findViewById(R.id.vip_or_time_tips_tv_ensure));
        assertTrue(AppDriver.idleUntil(tips::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(tips).getResultCode());
        assertEquals(1, LoginManager.getUserInfo().getVipnums());

        // The OK result is handed back to the job, as Android would do, and that releases the held
        // action.
        shadowOf(job).receiveResult(chooser, Activity.RESULT_OK, null);
        assertTrue(ran[0]);
    }
}
