/*
 * Base for child fragments that can show a banner ad in a container they supply and release it
 * when their view is destroyed. Ad info reported by the banner is uploaded only when the hosting
 * activity is a RewardVideoActivity, as ad type 4.
 */
package app.ui.ad;

import android.widget.FrameLayout;

import app.ads.BannerAdView;
import app.ads.listener.BannerAdListener;
import app.core.base.BaseChildFragment;
import app.files.VipManager;
import app.ui.toast.DensityUtils;

public abstract class BannerAdFragment extends BaseChildFragment {
    private BannerAdView bannerView;

    public void showBannerAd(FrameLayout adContainer){
        // No banner is created when ads should not be shown or no container is given, and
        // bannerView then stays as it was.
        if(VipManager.shouldShowAd() && adContainer != null){
            int screenWidth = DensityUtils.getScreenWidth(requireContext());
            // The banner width is the screen width minus 20 pixels, e.g. 1080 becomes 1060.
            int width = screenWidth - 20;
            bannerView = new BannerAdView(requireActivity(), "", width, adContainer, new BannerAdListener() {
                @Override
                public void onAdInfo(String adEcpm, String adPlatform) {
                    // With any other host activity the reported eCPM and platform are dropped.
                    if(requireActivity() instanceof RewardVideoActivity){
                        ((RewardVideoActivity) requireActivity()).uploadAdData(adEcpm, 4, adPlatform);
                    }
                }
            });
            bannerView.load();
        }
    }

    @Override
    public void onDestroyView() {
        // Each new view shows a banner of its own, so this view's banner goes with it.
        if(bannerView != null){
            bannerView.destroy();
        }
        super.onDestroyView();
    }
}
