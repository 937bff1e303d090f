// Stand-in for the app's own server (which can't be had): part of stubs/server.
package stubserver;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * What the app's ads earn and report: api/scan/adinspire gives the reward of a watched ad or the
 * new-user gift, ad/ecpm keeps the eCPM reports the app sends (to its base host: the app's
 * url_name "" names no other route; this same server also serves the AD_URL host).
 */
final class AdApi {

    /** FirstGiftDialog: "已获得3次免费扫描". */
    private static final int GIFT_USES = 3;
    /** VipOrTimeTipsActivity: "今日已观看%1$s/3次", and the ad option is gone at 3. */
    private static final int ADS_PER_DAY = 3;
    /** The headers ApiManager sets on every request. */
    private static final String[] APP_HEADERS = {"app-key", "app-channel", "app-channel-dev",
            "version-name", "version-code", "user-id", "ad-id", "token", "androidid", "imei", "mac", "oaid"};

    private final AccountApi accounts;
    private final List<JsonObject> ecpmReports = new ArrayList<>();

    AdApi(AccountApi accounts) {
        this.accounts = accounts;
    }

    void install(StubServer server) {
        server.route("POST", "api/scan/adinspire", this::adInspire);
        server.route("POST", "ad/ecpm", this::ecpm);
    }

    /** The eCPM reports received so far, oldest first: each the request body plus its headers. */
    List<JsonObject> ecpmReports() {
        synchronized (ecpmReports) {
            return new ArrayList<>(ecpmReports);
        }
    }

    /**
     * Form is_newdev. 1: the new-user gift, three uses, once per account (MainActivity offers it
     * after sign-in and skips users whose member_ad_status is 1). 0: one use for a watched reward
     * ad, up to three a day (ad_vipnums counts them). The answer is the user.
     */
    private JsonElement adInspire(Request request) {
        synchronized (accounts) {
            User user = accounts.current(request);
            if (user == null) {
                throw new ApiException("unknown device, please register first");
            }
            String isNewDev = request.param("is_newdev");
            if ("1".equals(isNewDev)) {
                if (user.is_register != 1) {
                    throw new ApiException("请先登录");
                }
                if (user.viptime_newdev_status == 1) {
                    throw new ApiException("新人礼包已领取");
                }
                user.vipnums += GIFT_USES;
                user.viptime_newdev_status = 1;
                user.member_ad_status = 1;
                return accounts.answer(user, request);
            } else if ("0".equals(isNewDev)) {
                if (AccountApi.adsToday(user) >= ADS_PER_DAY) {
                    throw new ApiException("今日观看视频次数已用完");
                }
                user.ad_vipnums++;
                user.vipnums++;
                return accounts.answer(user, request);
            }
            throw new ApiException("is_newdev must be 0 or 1");
        }
    }

    /** Headers (the app's header map) and body (UploadAdDataRequest): kept as they come. */
    private String ecpm(Request request) {
        JsonObject report = request.json();
        JsonObject headers = new JsonObject();
        for (String name : APP_HEADERS) {
            if (request.header(name) != null) {
                headers.addProperty(name, request.header(name));
            }
        }
        report.add("headers", headers);
        synchronized (ecpmReports) {
            ecpmReports.add(report);
        }
        System.out.println("stubserver: ecpm report " + report);
        return "ok";
    }
}
