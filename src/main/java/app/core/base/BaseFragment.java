/*
 * Base fragment that keeps one root view across view recreations, binds it with ButterKnife,
 * styles the status bar and calls initViews, initData and initListeners in that order. In onCreate
 * each instance registers its own NetworkReceiver with itself as listener, and onDestroy
 * unregisters it, so overrides of onNetworkLost and onNetworkAvailable receive connectivity
 * changes. Toasts are routed to the main thread, and each loading call opens a fresh dialog. The
 * back-stack helpers set BaseFragmentActivity.currentChildFragment to the fragment expected to be
 * visible after the pop.
 */
package app.core.base;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ft.extraslib.R;
import com.gyf.immersionbar.ImmersionBar;

import app.core.NetworkReceiver;
import app.core.dialog.LoadingDialog;
import app.ui.toast.ActivityUtils;
import app.ui.toast.StatusBarUtils;
import app.ui.toast.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment implements View.OnTouchListener, BaseView, NetworkReceiver.NetworkListener {

    private Unbinder unbinder;

    /**
     * Inflated once and returned by every later onCreateView, so the same view hierarchy is reused
     * when the fragment's view is destroyed and created again.
     */
    private View rootView;

    private CompositeDisposable disposables; //流的管理

    private NetworkReceiver networkReceiver;    //用于注册和管理网络监听

    private IntentFilter intentFilter;  //用于和网络监听联系起来

    private LoadingDialog loadingDialog;

    /**
     * Public so subclasses can read it; it is null when the layout has no B4 view.
     */
    public View statusBarView; // 状态栏占位的View

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the status-bar placeholder after a configuration change.
        updateStatusBarPadding();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            // Any earlier receiver is unregistered first. Failures in unregistering or registering
            // are swallowed; if registering fails, the fragment gets no connectivity callbacks.
            if (networkReceiver != null) {
                getContext().unregisterReceiver(networkReceiver);
            }
        }
        catch (Exception e) {

        }
        networkReceiver = new NetworkReceiver();
        // The fragment itself is the listener, so subclass overrides of onNetworkLost and
        // onNetworkAvailable run on each connectivity broadcast.
        networkReceiver.setListener(this);
        try {
            if (networkReceiver != null) {
                getContext().registerReceiver(networkReceiver,intentFilter);
            }
        }
        catch (Exception e){

        }
    }

    @Nullable 
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(getLayoutId(),container,false);
        }
        // Returning true from onTouch consumes touches that reach the root, so they do not fall
        // through to views behind this fragment.
        rootView.setOnTouchListener(this);
        // Binding again on each onCreateView is needed because onDestroyView unbinds, even though
        // the root view is cached.
        unbinder = ButterKnife.bind(this,rootView);
        // 状态栏的获取
        this.statusBarView = rootView.findViewById(R.id.B4);
        updateStatusBarPadding();
        StatusBarUtils.setLightMode(getActivity(),true);

        return rootView;
    }

    private void updateStatusBarPadding() {
        if (statusBarView != null) {
            ImmersionBar.setStatusBarView(this,statusBarView);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order differs from BaseDialogFragment: here data is loaded before listeners are
        // attached.
        initViews(view);
        initData();
        initListeners(view);
    }

    public abstract int getLayoutId();
    public abstract void initViews(View rootView);
    public abstract void initData();
    public abstract void initListeners(View rootView);

    //抬起手指时收起键盘
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP){
            // Reacting only to ACTION_UP hides the keyboard once per tap rather than on every move
            // event.
            ActivityUtils.hideKeyboard(getActivity());
        }
        return true;
    }

    @Override
    public void checkNetwork(){
        // Same three outcomes as BaseActivity.checkNetwork, but here showToast really displays the
        // message. getContext is null once the fragment is detached, so this must run while it is
        // attached.
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                NetworkReceiver.isConnected = true;
            }
            else {
                showToast(NetworkReceiver.noNetworkMessage);
                NetworkReceiver.isConnected = false;
            }
        }
        else {
            showToast(getString(R.string.M0));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {

        // If a subclass registered with EventBus, this unregisters it, tying the registration to
        // the view's lifetime rather than the fragment's.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Detaches the cached root from its old parent so the next onCreateView can return it.
        // When the activity is destroyed the fragment library has already taken it out.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unregistering needs a context, so it is skipped when getContext returns null.
        if (getContext() != null) {
            getContext().unregisterReceiver(networkReceiver);
        }
        // Subscriptions are disposed in onDestroy, not in onDestroyView, so they keep running
        // while the view is gone and the fragment sits on the back stack.
        disposeAll();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void showMessage(String message) {
        // Toasts go out on the main thread. Other threads hand the lambda to AndroidSchedulers.mainThread()
        // instead.
        if (Looper.myLooper() == Looper.getMainLooper()) { // 是否是主线程
            ToastUtils.showMessage(message);
        }
        else {
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                ToastUtils.showMessage(message);
            });
        }
    }

    @Override
    public void showToast(String message) {
        // Same main-thread routing as showMessage; both end in ToastUtils.showMessage.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ToastUtils.showMessage(message);
        }
        else {
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                ToastUtils.showMessage(message);
            });
        }
    }

    /**
     * The default lets BaseActivity.onBackPressed go ahead; an override returns true when the
     * fragment has handled the back press itself.
     */
    public boolean isBackHandled() {
        return false;
    }

    @Override
    public void onNetworkLost() {
    }

    @Override
    public void onNetworkAvailable() {
    }

    public void showLoadingDialog() {
        // There is no shown flag here. A dialog still showing is dismissed first, so only the
        // latest is on screen for hideLoadingDialog.
        hideLoadingDialog();
        loadingDialog = new LoadingDialog();
        // The dialog is shown through the FragmentManager that holds this fragment.
        loadingDialog.show(false, getFragmentManager());
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            // Allowing state loss means hiding after onSaveInstanceState does not throw.
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    public void handleBackPress() {
        // With back-stack entries it pops one; otherwise the activity handles the back press,
        // unless it is already finishing.
        if (getBackStackCount() > 0) {
            popFragment();
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.onBackPressed();
            }
        }
    }

    public int getBackStackCount(){
        try {
            FragmentManager fragmentManager = getFragmentManager();
            // getFragmentManager is null when the fragment is not attached; the resulting
            // exception is caught and 0 is returned.
            return fragmentManager.getBackStackEntryCount();
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    public void popFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        try {

            FragmentActivity currentFragmentActivity = getActivity();
            if (currentFragmentActivity instanceof BaseFragmentActivity) {
                // Before the pop, the next-to-last added fragment becomes currentChildFragment; for
                // example, [A, B, C] records B. Cast failures are swallowed and the pop still
                // runs.
                int backStackCount = fragmentManager.getFragments().size();
                if (backStackCount >= 2) {
                    BaseFragmentActivity activity = (BaseFragmentActivity) currentFragmentActivity;
                    activity.currentChildFragment = (BaseChildFragment) fragmentManager.getFragments().get(backStackCount - 2);
                }
            }
        } catch (Exception e) {

        }
        // Runs whether or not the bookkeeping above succeeded; popBackStackImmediate carries out
        // pending transactions and the pop at once.
        fragmentManager.popBackStackImmediate();
    }

    public void clearBackStack() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        try {
            FragmentActivity currentFragmentActivity = getActivity();
            if (currentFragmentActivity instanceof BaseFragmentActivity) {
                // Records index 0, the root fragment that the pops below leave; for example,
                // [A, B, C] records A. Any exception leaves currentChildFragment unchanged.
                int backStackCount = fragmentManager.getFragments().size();
                if (backStackCount >= 1) {
                    BaseFragmentActivity activity = (BaseFragmentActivity) currentFragmentActivity;
                    activity.currentChildFragment = (BaseChildFragment) fragmentManager.getFragments().get(0);
                }
            }
        } catch (Exception e) {

        }

        // Each immediate pop lowers the entry count right away, so the loop stops on an empty
        // stack; for example, 3 entries take 3 pops.
        while (fragmentManager.getBackStackEntryCount() != 0) {
            fragmentManager.popBackStackImmediate();
        }
    }

    /**
     * clear keeps the composite usable, so a fragment can add subscriptions again after
     * disposeAll.
     */
    public void disposeAll() {
        if (disposables != null) {
            disposables.clear();
        }
    }
    /**
     * Same lazy creation and null handling as BaseActivity.addDisposable.
     */
    public void addDisposable(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }
    public void removeDisposable(Disposable disposable) {
        if (disposables != null && disposable != null) {
            disposables.delete(disposable);
            disposable.dispose();
        }
    }

}
