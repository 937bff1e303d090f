/*
 * A dialog fragment that can load a banner ad into a container and report each ad's eCPM and
 * platform to the server. showBannerAd builds and loads the banner only when ads are enabled. The
 * banner's info callback feeds uploadAdData, which sends the report on the io scheduler and
 * ignores the result. The banner is destroyed when the fragment detaches, and showing goes through
 * SafeDialogFragment.
 */
package app.ui.ad;

import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ft.scanner.bean.request.UploadAdDataRequest;

import app.ads.BannerAdView;
import app.ads.listener.BannerAdListener;
import app.api.ScanApi;
import app.files.VipManager;
import app.net.ApiManager;
import app.net.BaseObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class BannerDialogFragment  extends SafeDialogFragment {
    private BannerAdView bannerView;

    /**
     * The framework needs the public no-argument constructor to recreate the fragment; an instance
     * built this way has no activity stored for showWithTag.
     */
    public BannerDialogFragment() {
    }

    public BannerDialogFragment(AppCompatActivity appCompatActivity) {
        super(appCompatActivity);
    }

    /**
     * Unlike the activity version, the caller supplies the width and no VIP check is made here.
     */
    public void showBannerAd(FrameLayout adContainer, int width){
        if(VipManager.isAdEnabled() && adContainer != null){
            bannerView = new BannerAdView(requireActivity(), "", width, adContainer, new BannerAdListener() {
                @Override
                public void onAdInfo(String adEcpm, String adPlatform) {
                    uploadAdData(adEcpm, 4, adPlatform);
                }
            });
            bannerView.load();
        }
    }

    public void uploadAdData(String ecpm, int adType, String platform){
        ScanApi apiService = ApiManager.createService(ScanApi.class);
        Map<String, String> headers = ApiManager.getInstance().getDefaultHeaders();
        // url_name is added to the header map, and the device identifiers for the request are then
        // read back from that same map.
        headers.put("url_name", "");
        // Null or empty eCPM and platform values are sent as "0", so the request never carries a
        // blank for either.
        if(TextUtils.isEmpty(ecpm)){
            ecpm = "0";
        }
        if(TextUtils.isEmpty(platform)){
            platform = "0";
        }
        // The call runs on the io scheduler, and both callbacks are empty, so success and failure
        // alike are silently ignored.
        apiService.uploadAdEcpm(headers, new UploadAdDataRequest(headers.get("androidid"),headers.get("imei"),headers.get("oaid"),1,adType,ecpm,platform))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(String response) {
                    }

                    @Override
                    public void onFailure(String error) {
                    }

        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // bannerView is set only once showBannerAd has created a banner, so a fragment that never
        // showed one skips the destroy.
        if(bannerView != null){
            bannerView.destroy();
        }
    }
}
