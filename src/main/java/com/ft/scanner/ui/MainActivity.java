/*
 * The app's main screen: a two-page view pager (home page, then user page) switched by a bottom
 * menu, a camera button, and a chain of startup dialogs. initData runs the update check first, and
 * that check falls through to showLoginOrVipDialog, which picks a login prompt, a coupon dialog or
 * nothing from login and VIP state. Logging in from that prompt returns through onActivityResult,
 * which opens the first-gift dialog; claiming the gift can play a reward video before
 * receiveFirstGift saves the returned user and refreshes the user page. EventBus handlers
 * registered in initData show tips, switch tabs and handle token expiry.
 */
package com.ft.scanner.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bytedance.msdk.api.AdError;
import com.ft.net.bean.TokenExpiredBean;
import com.ft.net.bean.response.AppInitInfo;
import com.ft.scanner.R;
import com.ft.scanner.bean.response.UserInfo;
import com.ft.scanner.ui.camera.CameraActivity;
import com.ft.scanner.ui.home.HomeFragment;
import com.ft.scanner.ui.user.LoginActivity;
import com.ft.scanner.ui.user.UserFragment;
import com.ft.scanner.ui.vip.VipActivity;
import com.ft.scanner.widget.NoScrollViewPager;
import com.ft.scanner.widget.menu.BottomMenu;

import app.core.base.ViewRef;
import app.core.ContextHolder;
import app.ui.toast.StatisticsUtils;
import app.ui.toast.StatusBarUtils;
import app.ui.toast.ToastUtils;
import app.net.ApiManager;
import app.net.BaseObserver;
import app.ui.callback.ActionCallback;
import app.core.net.dialog.UpdateDialog;
import app.ui.adapter.FragmentPageAdapter;
import app.api.ScanApi;
import app.ui.ad.RewardVideoActivity;
import app.dialog.CouponDialog;
import app.dialog.FirstGiftDialog;
import app.model.banner.SwitchToSecondTabEvent;
import app.model.banner.TextHolder;
import app.callback.RewardAdListener;
import app.core.scan.util.ApkDownloadTask;
import app.files.AppUtils;
import app.files.ConfigManager;
import app.files.FileUtil;
import app.files.LoginManager;
import app.files.VipManager;

import java.io.File;
import java.util.List;

/**
 * Reward-ad helpers used below (loadRewardAd, loadRewardVideoForUser, getRewardAd, uploadAdData)
 * and showLoading/hideLoading are inherited from RewardVideoActivity.
 */
public class MainActivity extends RewardVideoActivity {

	/**
	 * ButterKnife fills these view fields from the layout through MainActivity_ViewBinding, which
	 * assigns them directly, so they must stay public.
	 */
	@BindView(R.id.main_bottom_menu)
	public BottomMenu bottomMenu;

	@BindView(R.id.main_iv_camera)
	public ImageView ivCamera;

	@BindView(R.id.main_view_pager)
	public NoScrollViewPager viewPager;

	@BindView(R.id.main_tv_tips)
	public TextView tvTips;

	/**
	 * Sent with LoginActivity.startForResult from the login prompt; onActivityResult matches it to
	 * continue with the gift dialog.
	 */
	public static final int LOGIN_REQUEST_CODE = 5210;
	/**
	 * Becomes true once the first tip is shown; showTips checks it together with hideTipsRunnable
	 * to tell whether a hide is already pending.
	 */
	private boolean tipsShown = false;
	/**
	 * Shared by two flows. showLoginOrVipDialog creates the login-prompt variant (flag false) only
	 * when this is null, while showLoginGuideDialog always replaces it with the gift variant (flag
	 * true); onLoginGuideClick dismisses whatever is stored here.
	 */
	private FirstGiftDialog loginDialog;
	private CouponDialog couponDialog;
	/**
	 * Created lazily and then reused, so removeCallbacks can cancel the hide that is already
	 * posted.
	 */
	private Runnable hideTipsRunnable;
	private UpdateDialog updateDialog;
	private UserFragment userFragment;
	/**
	 * Starts at 0, so the first back press always finds more than 2000 ms elapsed and shows the
	 * exit toast.
	 */
	private long lastBackPressTime;

	/**
	 *  请求新人特权
	 */
	private void showLoginGuideDialog() {
		// Three guards skip the gift offer: membership, member_ad_status == 1, or isVip. Only when
		// none of them applies is a fresh dialog built on each call.
		if (VipManager.isMember()) {
			return;
		}
		boolean isVipUser = LoginManager.getUser() != null && LoginManager.getUser().getMember_ad_status() == 1;
		if (isVipUser) {
			return;
		}
		boolean isNormalUser = LoginManager.getUser() != null && LoginManager.isVip();
		if (isNormalUser) {
			return;
		}
		loginDialog = new FirstGiftDialog(this, this::onLoginGuideClick, true);
		StatisticsUtils.logEvent(this, "guide_login_dialog_show_2");
		loginDialog.show();
	}

	/**
	 * Every path that shows no update dialog goes straight to showLoginOrVipDialog; when the
	 * update dialog is shown, that dialog chain waits for onCancel, and onConfirm never reaches
	 * it.
	 */
	private void checkAppUpdate() {
		final AppInitInfo.VersionInfo versionInfo = ConfigManager.getVersionInfo();
		// only versions newer than version code 120 that ask for a dialog are offered
		if (versionInfo == null || versionInfo.version_code <= 120 || versionInfo.show_dialog != 1) {
			showLoginOrVipDialog();
			return;
		}

		// The dialog is reused, so its force flag comes from the first call; later calls only
		// refresh the version info and the callback.
		if (updateDialog == null) {
			updateDialog = new UpdateDialog(this, versionInfo.force == 1);
		}
		updateDialog.setVersionInfo(versionInfo);
		updateDialog.setCallback(new ActionCallback() {
			@Override
			public void onCancel() {
				updateDialog.dismiss();
				showLoginOrVipDialog();
			}

			@Override
			public void onConfirm() {
				// RxPermissions request() emits one boolean for the whole request, true only when
				// both storage permissions are granted.
				new com.tbruyelle.rxpermissions2.RxPermissions(MainActivity.this)
					.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
					.subscribe(granted -> downloadUpdate(versionInfo, granted));
			}

			private void downloadUpdate(AppInitInfo.VersionInfo versionInfo, Boolean granted) throws Exception {
				if (granted) {
					ApkDownloadTask apkDownloadTask = new ApkDownloadTask(MainActivity.this);
					apkDownloadTask.execute(versionInfo.file, versionInfo.file, String.valueOf(versionInfo.version_code));
				} else {
					com.blankj.utilcode.util.ToastUtils.showShort("没有存储权限，无法更新");
				}
			}
		});
		// Guards against calling show on a dialog that is already visible when this method runs
		// again.
		if (!updateDialog.isShowing()) {
			updateDialog.show();
		}
	}

	/**
	 * Page 0 is HomeFragment and page 1 is UserFragment; onMenuSelected and onSwitchToSecondTab
	 * rely on this order. An offscreen limit of 2 keeps both pages retained, and userFragment is
	 * kept for onGiftReceived.
	 */
	private void setupViewPager() {
		FragmentPageAdapter adapter = new FragmentPageAdapter(getSupportFragmentManager());
		userFragment = new UserFragment();
		adapter.addFragments(new HomeFragment(), userFragment);
		viewPager.setAdapter(adapter);
		viewPager.setOffscreenPageLimit(2);
		bottomMenu.setupViewPager(viewPager);
		bottomMenu.setOnMenuSelectedListener(this::onMenuSelected);
	}

	/**
	 * With no user, it opens login and stops. If a reward ad is allowed, the gift is claimed only
	 * after the ad is closed, and an ad error just shows a toast. Otherwise the gift is claimed at
	 * once. In both cases the dialog is dismissed right after the ad load or the claim starts.
	 */
	private void onLoginGuideClick(View v) {
		if (LoginManager.getUser() == null) {
			LoginActivity.start(this);
			ToastUtils.showMessage("请先登录");
			loginDialog.dismiss();
			return;
		}

		if (VipManager.canWatchRewardAd()) {
			loadRewardVideoForUser("get_free_vip_times", new RewardAdListener() {

				@Override
				public void onError(AdError adError) {
					StatisticsUtils.logEvent(MainActivity.this, "main_reward_ad_empty");
					ToastUtils.showMessage("暂无广告，请稍候再试");
				}

				@Override
				public void onRewardedAdClosed() {
					showLoading();
					receiveFirstGift();
					// The ad object can be null here, so eCPM and network id are reported only
					// when it exists.
					if (getRewardAd() != null) {
						uploadAdData(getRewardAd().getPreEcpm(), 1, getRewardAd().getAdNetworkRitId());
					}
				}
			});
		} else {
			showLoading();
			receiveFirstGift();
		}

		StatisticsUtils.logEvent(this, "guide_login_dialog_show_2_positive_click");
		loginDialog.dismiss();
	}

	/**
	 * Index 1 is the user page and picks the second label; every other index keeps the first.
	 */
	private void onMenuSelected(int index) {
		String funType = "首页";
		switch (index) {
			case 1:
				funType = "文件库";
				break;
			default:
				break;
		}
		StatisticsUtils.logEventWithParam(ContextHolder.getContext(), "home_bottom_menu_click", "home_fun_type", funType);
		StatusBarUtils.setStatusBarLight(MainActivity.this, true);
	}

	/**
	 * 保存示例图为本地文件
	 */
	private void prepareDemoImages() {
		String tmpName;
		String tmpFile;

		// Each demo image path is written to AppUtils even when the copy is skipped, so other
		// screens always get a path. The asset is copied only when no file exists at that path, so
		// an existing file is kept as is.
		String externalPath = Environment.getExternalStorageDirectory().getPath();

		tmpName = "手写示例.png";
		tmpFile = externalPath + File.separator + tmpName;
		AppUtils.demoHandwriteImagePath = tmpFile;
		if (!FileUtil.fileExists(tmpFile)) {
			AppUtils.copyAssetToFile(this, "handwrite_demo.png", new File(tmpFile));
		}

		tmpName = "印刷示例.png";
		tmpFile = externalPath + File.separator + tmpName;
		AppUtils.demoPrintImagePath = tmpFile;
		if (!FileUtil.fileExists(tmpFile)) {
			AppUtils.copyAssetToFile(this, "print_demo.png", new File(tmpFile));
		}
	}

	/**
	 * The request runs on the io scheduler and its result arrives on the main thread. Both
	 * outcomes call hideLoading to pair with the showLoading that callers do first. On success the
	 * returned user is saved, so later membership checks see the gift.
	 */
	private void receiveFirstGift() {
		ApiManager.createService(ScanApi.class).getAdInspire(1)
			.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
			.subscribeOn(io.reactivex.schedulers.Schedulers.io())
			.subscribe(new BaseObserver<UserInfo>() {
				@Override
				public void onFailure(String errorMsg) {
					hideLoading();
					ToastUtils.showMessage(errorMsg);
				}

				@Override
				public void onSuccess(UserInfo userInfo) {
					hideLoading();
					LoginManager.saveUser(userInfo);
					onGiftReceived();
					StatisticsUtils.logEvent(ContextHolder.getContext(), "first_gift_receive_suc");
				}
			});
	}

	/**
	 * Members see nothing. Logged-out users get the login prompt, which starts login for result.
	 * Logged-in users who are not VIP get the coupon dialog, which opens VipActivity. Logged-in
	 * VIP users see nothing.
	 */
	private void showLoginOrVipDialog() {
		if (VipManager.isMember()) {
			return;
		}
		boolean hasLogin = LoginManager.isLoggedIn();
		if (!hasLogin) {
			// If showLoginGuideDialog has already stored the gift variant, that dialog is shown
			// here unchanged.
			if (loginDialog == null) {
				loginDialog = new FirstGiftDialog(this, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LoginActivity.startForResult(MainActivity.this, LOGIN_REQUEST_CODE);
						StatisticsUtils.logEvent(ContextHolder.getContext(), "guide_login_dialog_positive_click");
						loginDialog.dismiss();
					}
				}, false);
			}
			StatisticsUtils.logEvent(ContextHolder.getContext(), "guide_login_dialog_show");
			loginDialog.show();
			return;
		}


		boolean isOldUser = LoginManager.isVip();
		if (!isOldUser) {
			if (couponDialog == null) {
				couponDialog = new CouponDialog(this, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						VipActivity.start(MainActivity.this);
						StatisticsUtils.logEvent(ContextHolder.getContext(), "coupon_dialog_show_positive_click");
						couponDialog.dismiss();
					}
				});
			}
			StatisticsUtils.logEvent(ContextHolder.getContext(), "coupon_dialog_show");
			couponDialog.show();
		}
	}

	/**
	 * Needs userFragment, which setupViewPager sets.
	 */
	private void onGiftReceived() {
		ToastUtils.showMessage("领取成功");
		userFragment.refreshUserView();
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MainActivity in the task
	 * instead of stacking a new one on them.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	public void bindPresenters(List<ViewRef> presenters) {
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_main;
	}

	/**
	 * Preloads a reward ad with no listener; initData calls this only when reward ads are allowed.
	 */
	public void loadData() {
		loadRewardAd(null);
	}

	@org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
	public void showTips(TextHolder textHolder) {
		// Empty text is ignored. Otherwise the tip slides in and a hide is posted 2000 ms later;
		// the hide slides the tip out and sets it GONE when the animation ends.
		if (TextUtils.isEmpty(textHolder.getText())) {
			return;
		}
		// When a tip has been shown before, the pending hide is cancelled and posted again with
		// the new text before the slide-in restarts.
		if (tipsShown && hideTipsRunnable != null) {
			tvTips.removeCallbacks(hideTipsRunnable);
			tvTips.setText(textHolder.getText());
			tvTips.postDelayed(hideTipsRunnable, 2000);
		}
		tipsShown = true;
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
		tvTips.setText(textHolder.getText());
		tvTips.setVisibility(View.VISIBLE);
		tvTips.startAnimation(animation);
		if (hideTipsRunnable == null) {
			hideTipsRunnable = new Runnable() {
				@Override
				public void run() {
					Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_bottom_out);
					animation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							tvTips.setVisibility(View.GONE);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});
					tvTips.startAnimation(animation);
				}
			};
		}
		tvTips.postDelayed(hideTipsRunnable, 2000);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == LOGIN_REQUEST_CODE) {
			if (LoginManager.isLoggedIn()) {
				showLoginGuideDialog();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Example: the first press at t=10000 (last=0) records the time and shows the toast; a
		// press at t=11500 (1500 ms later) exits; a press at t=12500 instead (2500 ms later) shows
		// the toast again and restarts the window.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			lastBackPressTime = System.currentTimeMillis();
			ToastUtils.showMessage("再按一次返回键退出应用");
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void initData() {
		checkAppUpdate();
		prepareDemoImages();
		setupViewPager();
		if (VipManager.canWatchRewardAd()) {
			loadData();
		}

		org.greenrobot.eventbus.EventBus.getDefault().register(this);

		ivCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LoginManager.isLoggedIn()) {
					CameraActivity.startCamera(MainActivity.this, 1);
					StatisticsUtils.logEvent(ContextHolder.getContext(), "home_iv_camera_click");
				} else {
					LoginActivity.start(MainActivity.this);
				}
			}
		});
	}

	@org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
	public void onSwitchToSecondTab(SwitchToSecondTabEvent event) {
		// Index 1 is UserFragment, set by setupViewPager.
		viewPager.setCurrentItem(1);
	}

	@org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
	public void onTokenExpired(TokenExpiredBean tokenExpiredBean) {
		// MainActivity is first brought to the top, clearing the screens above it. The saved user
		// is then cleared, and LoginActivity opens over it.
		MainActivity.launch(this);
		LoginManager.saveUser(null);
		ToastUtils.showMessage("信息失效，请重新登录");
		LoginActivity.start(this);
	}
}
