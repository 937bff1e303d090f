/*
 * Checks the quota gate that runAfterAd puts in front of a job screen. For a device-registered
 * user with no uses, it starts VipOrTimeTipsActivity for a result and holds the action. Once the
 * signed-in user is a VIP, it runs the action at once and starts nothing. The @After signs out so
 * the VIP state does not reach other tests.
 */
package app.ui.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ft.scanner.AppDriver;
import com.ft.scanner.ui.VipOrTimeTipsActivity;
import com.ft.scanner.ui.convert.FindPDFActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.api.ScanApi;
import app.files.LoginManager;
import app.net.ApiManager;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoActivityTest {

    @After
    public void logOut() {
        AppDriver.signOut();
    }

    @Test
    public void quotaGateStopsAUserWithNoTimesAndLetsVipThrough() {
        AppDriver.registerDevice();
        AppDriver.grantPermissions();
        // FindPDFActivity is opened in its to-image mode to serve as the job screen.
        FindPDFActivity job = AppDriver.launch(FindPDFActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FindPDFActivity.class).putExtra("function_type", FindPDFActivity.FUNCTION_TYPE_TO_IMG));
        // An array so the lambdas can count how often the action ran.
        int[] runs = {0};
        job.runAfterAd(() -> runs[0]++);
        // The chooser is started for a result, and its outcome is what would release the held
        // action.
        ShadowActivity.IntentForResult chooser = shadowOf(job).getNextStartedActivityForResult();
        assertEquals(VipOrTimeTipsActivity.class.getName(), chooser.intent.getComponent().getClassName());
        assertEquals(0, runs[0]);

        // VIP bought as VipActivity buys it: an order, paid, then the user as the server now has it.
        AppDriver.signIn("13840000001");
        ScanApi api = ApiManager.createService(ScanApi.class);
        api.buyVip(2, "member_level", 1).blockingFirst();
        AppDriver.server().markLastOrderPaid();
        // The user is refreshed from deviceLogin so LoginManager sees the VIP state the server now
        // holds.
        LoginManager.saveUserInfo(api.deviceLogin().blockingFirst().getData());
        job.runAfterAd(() -> runs[0]++);
        assertEquals(1, runs[0]);
        // The VIP path starts no chooser.
        assertNull(shadowOf(job).getNextStartedActivityForResult());
    }
}
