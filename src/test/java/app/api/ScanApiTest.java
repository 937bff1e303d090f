/*
 * Runs ScanApi calls against the server from AppDriver.server() and blocks on each observable for
 * its result. One test registers a device and checks that deviceLogin, sent with the new user id
 * set on ApiManager, returns the same user and token. The other checks that an unknown policy type
 * reaches BaseObserver.onFailure with the server's own message.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ft.net.base.BaseResponse;
import com.ft.net.bean.request.RegisterRequest;
import com.ft.scanner.AppDriver;
import com.ft.scanner.bean.PolicyProtocol;
import com.ft.scanner.bean.response.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.net.ApiManager;
import app.net.BaseObserver;

@RunWith(RobolectricTestRunner.class)
public class ScanApiTest {
    @Before
    public void pointAppAtServer() {
        AppDriver.server();
    }

    @Test
    public void registeredDeviceIsTheUserThatDeviceLoginReturns() {
        RegisterRequest request = new RegisterRequest();
        request.setAndroid_id("android-id-1");
        request.setApp_uuid("uuid-1");
        UserInfo registered = ApiManager.createService(ScanApi.class).register(request).blockingFirst().getData();
        assertNotNull(registered.getUser_id());

        // The id is set on the shared ApiManager for the login request and cleared afterwards so
        // later tests start without it.
        ApiManager.getInstance().setUserId(registered.getUser_id());
        BaseResponse<UserInfo> device = ApiManager.createService(ScanApi.class).deviceLogin().blockingFirst();
        // Code 1 is what the server returns on success here.
        assertEquals(1, device.getCode());
        assertEquals(registered.getUser_id(), device.getData().getUser_id());
        assertEquals(registered.getToken(), device.getData().getToken());
        ApiManager.getInstance().setUserId(null);
    }

    @Test
    public void unknownPolicyTypeReachesOnFailureWithTheServersMessage() {
        // An array lets the anonymous observer store its outcome. The assertion reads it right
        // after subscribe, so it relies on the callback having run by then.
        final String[] failure = new String[1];
        ApiManager.createService(ScanApi.class).getPolicyInfo(99).subscribe(new BaseObserver<PolicyProtocol>() {
            @Override
            public void onSuccess(PolicyProtocol response) {
                failure[0] = "success";
            }

            @Override
            public void onFailure(String msg) {
                failure[0] = msg;
            }
        });
        assertEquals("unknown policy type: 99", failure[0]);
    }
}
