/*
 * Supplies a network-aware fragment base on top of the view binding base. It adds four things:
 * presenter attach and release around the view's life, a single loading dialog, toasts posted to
 * the main thread, and back-stack helpers. The back-stack helpers keep the hosting
 * BaseFragmentActivity's currentChildFragment in step with what stays on screen. A connectivity
 * broadcast receiver lives from onCreate to onDestroy. checkNetwork writes the shared static
 * NetworkReceiver.isConnected flag and shows a message when no network is available.
 */
package app.core.base;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ft.extraslib.R;

import app.core.NetworkReceiver;
import app.core.dialog.LoadingDialog;
import app.ui.toast.ToastUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNetworkFragment extends BaseBindingFragment implements BaseView, NetworkReceiver.NetworkListener {
	/**
	 * Only the most recent dialog is referenced, because showLoading replaces it.
	 */
	private LoadingDialog loadingDialog;

	public List<ViewRef> presenters;

	/**
	 * The filter and receiver are built once per fragment instance and outlive each view.
	 */
	private IntentFilter networkFilter;
	private NetworkReceiver networkReceiver;

	/**
	 * If the fragment manager's back stack has entries, one entry is popped. Otherwise the press
	 * goes to the activity, unless the activity is gone or already finishing.
	 */
	public void handleBack() {
		if (getBackStackCount() > 0) {
			popBackStackSafely();
		} else {
			FragmentActivity activity = getActivity();
			if (activity != null && !activity.isFinishing()) {
				activity.onBackPressed();
			}
		}
	}

	/**
	 * The first fragment in the manager becomes current before anything is popped, because it is
	 * what remains; with [A, B, C] that is A.
	 */
	public void popToRoot() {
		FragmentManager fm = getFragmentManager();
		if (fm == null) return;
		try {
			FragmentActivity activity = getActivity();
			if (activity instanceof BaseFragmentActivity) {
				List<Fragment> fragments = fm.getFragments();
				if (fragments.size() >= 1) {
					((BaseFragmentActivity) activity).currentChildFragment = (BaseChildFragment) fragments.get(0);
				}
			}
		} catch (Exception e) {
			//Error update current fragment
		}
		// popBackStackImmediate is synchronous, so the count drops on each pass and the loop stops
		// at zero.
		while (fm.getBackStackEntryCount() != 0) {
			fm.popBackStackImmediate();
		}
	}

	/**
	 * Any exception, such as a null manager while detached, gives 0, so handleBack then passes the
	 * press to the activity.
	 */
	public int getBackStackCount() {
		try {
			FragmentManager fm = getFragmentManager();
			return fm.getBackStackEntryCount();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	private void releasePresenters() {
		if (presenters != null) {
			while (!presenters.isEmpty()) {
				ViewRef viewRef = presenters.get(0);
				viewRef.disposeAll();
				viewRef.detachView();
				presenters.remove(0);
			}
		}
	}

	/**
	 * The list is created once and refilled by bindPresenters on each new view, then each
	 * presenter is attached to this fragment.
	 */
	private void attachPresenters() {
		if (presenters == null) {
			presenters = new ArrayList<>();
		}
		bindPresenters(presenters);
		//Attach this view to each presenter
		if (presenters != null) {
			for (ViewRef p : presenters) {
				p.attachView(BaseNetworkFragment.this);
			}
		}
	}

	public abstract void bindPresenters(List<ViewRef> presenters);

	public void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * The fragment just under the top becomes current before the pop; with [A, B, C] that is B.
	 * With fewer than two fragments the current value is left as it is.
	 */
	public void popBackStackSafely() {
		FragmentManager fm = getFragmentManager();
		if (fm == null) return;
		try {
			FragmentActivity activity = getActivity();
			if (activity instanceof BaseFragmentActivity) {
				List<Fragment> fragments = fm.getFragments();
				int fragmentCount = fragments.size();
				if (fragmentCount >= 2) {
					((BaseFragmentActivity) activity).currentChildFragment = (BaseChildFragment) fragments.get(fragmentCount - 2);
				}
			}
		} catch (Exception e) {
			//Error update current fragment
		}
		// The immediate pop means the back stack has changed by the time this method returns.
		fm.popBackStackImmediate();
	}

	public boolean shouldShowBackButton() {
		return false;
	}

	public void showLoading() {
		// A dialog still showing is dismissed before the new one, which dismissLoading closes.
		dismissLoading();
		loadingDialog = new LoadingDialog();
		loadingDialog.show(false, getFragmentManager());
	}

	@Override
	public void showToast(final String message) {
		// Toasts are shown directly on the main thread. From any other thread they are posted to
		// it through the RxAndroid main-thread scheduler.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			ToastUtils.showMessage(message);
		} else {
			AndroidSchedulers.mainThread().scheduleDirect(() -> ToastUtils.showMessage(message));
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		networkFilter = new IntentFilter();
		networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		networkReceiver = new NetworkReceiver();
		networkReceiver.setListener(this);
		// Registered with the fragment's context in onCreate; onDestroy unregisters it from the
		// same context.
		getContext().registerReceiver(networkReceiver, networkFilter);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		// Presenters are attached before the superclass inflates the layout and runs its setup
		// hooks.
		attachPresenters();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		releasePresenters();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Registered once in onCreate, so unregistered once here, not with each view.
		getContext().unregisterReceiver(networkReceiver);
		super.onDestroy();
	}

	@Override
	public void onNetworkAvailable() {

	}

	public void onNetworkLost2() {

	}

	public void onLoadingStart() {

	}

	@Override
	public void onNetworkLost() {

	}

	@Override
	public void checkNetwork() {
		// No active network, or one that is not available, marks the app offline and shows the
		// receiver's message. If ConnectivityManager is missing, only a fallback message is shown
		// and the flag is not touched.
		ConnectivityManager connMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr != null) {
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			if (networkInfo == null || !networkInfo.isAvailable()) {
				showToast(NetworkReceiver.noNetworkMessage);
				NetworkReceiver.isConnected = false;
			} else {
				NetworkReceiver.isConnected = true;
			}
		} else {
			showToast(getString(R.string.M0));
		}
	}

	@Override
	public void showMessage(final String message) {
		// Uses the same main-thread routing as showToast.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			ToastUtils.showMessage(message);
		} else {
			AndroidSchedulers.mainThread().scheduleDirect(() -> ToastUtils.showMessage(message));
		}
	}
}
