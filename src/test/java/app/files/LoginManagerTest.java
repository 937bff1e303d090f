/*
 * Checks how LoginManager ranks the users it stores: a guest from saveGuestUser, a logged-in user
 * from saveUser, and refreshes from saveUserInfo. It also checks what VipManager and ApiManager's
 * token header derive from them. Every test starts and ends with AppDriver.freshInstall, so
 * nothing stored carries over.
 */
package app.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ft.net.bean.response.AppInitInfo;
import com.ft.scanner.AppDriver;
import com.ft.scanner.bean.response.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.net.ApiManager;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    /**
     * One day in milliseconds, used as an expiry offset from now.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @Before
    @After
    public void freshInstall() {
        AppDriver.freshInstall();
    }

    /**
     * expiresIn is relative to now, so a negative value gives an expiry already past. The token is
     * built from the id so header checks can tell users apart.
     */
    private static UserInfo user(String id, int isVip, long expiresIn) {
        UserInfo user = new UserInfo();
        user.setUser_id(id);
        user.setToken("token-" + id);
        user.setIs_vip(isVip);
        user.setVip_expire_time(System.currentTimeMillis() + expiresIn);
        return user;
    }

    /** A login user rules while held; VIP (and member) needs is_vip and an expiry ahead; logging out falls back to the guest. */
    @Test
    public void loginVipAndMemberFollowTheUser() {
        UserInfo guest = user("1", 0, DAY);
        LoginManager.saveGuestUser(guest);
        assertFalse(LoginManager.isLoggedIn());
        assertNull(LoginManager.getUser());
        assertSame(guest, LoginManager.getUserInfo());
        // The guest's token is sent even though nobody is logged in.
        assertEquals("token-1", ApiManager.getHeaders().get("token"));

        LoginManager.saveUser(user("2", 1, DAY));
        assertTrue(LoginManager.isLoggedIn());
        assertTrue(LoginManager.isVip());
        assertTrue(VipManager.isMember());
        assertEquals("token-2", ApiManager.getHeaders().get("token"));

        // Same user with an expiry 1000 ms in the past: still logged in, but no longer VIP.
        LoginManager.saveUserInfo(user("2", 1, -1000));
        assertTrue(LoginManager.isLoggedIn());
        assertFalse(LoginManager.isVip());
        LoginManager.saveUserInfo(user("2", 0, DAY));
        // An expiry ahead does not make a user VIP when is_vip is 0.
        assertFalse(VipManager.isVip());

        // Saving null logs the user out.
        LoginManager.saveUser(null);
        assertFalse(LoginManager.isLoggedIn());
        assertSame(guest, LoginManager.getUserInfo());
        // Refreshing with the guest's id updates the guest record instead.
        LoginManager.saveUserInfo(user("1", 1, DAY));
        assertFalse("a refresh never logs in", LoginManager.isLoggedIn());
        assertTrue(LoginManager.isVip());
    }

    /** Ads need the config's ad_status 1; reward ads and the ad pages stay off for VIP. */
    @Test
    public void adsFollowTheConfigAndStayOffForVip() {
        LoginManager.saveGuestUser(user("1", 0, DAY));
        // With no config saved, ads are off and no reward ad is offered.
        assertTrue(VipManager.isAdDisabled());
        assertFalse(VipManager.canWatchRewardAd());

        AppInitInfo config = new AppInitInfo();
        config.setAdInfo(new AppInitInfo.AdInfo());
        // The ad switch is set directly on the field.
        config.getAdInfo().ad_status = 1;
        ConfigManager.saveInitInfo(config);
        assertTrue(VipManager.isAdEnabled());
        assertTrue(VipManager.canWatchRewardAd());
        assertTrue(VipManager.shouldShowAd());

        // Same config, but the user is now a VIP.
        LoginManager.saveUser(user("2", 1, DAY));
        assertFalse(VipManager.canWatchRewardAd());
        assertFalse(VipManager.shouldShowAd());
    }
}
