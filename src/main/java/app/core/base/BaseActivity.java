/*
 * Base screen that ties layout inflation, view binding, status-bar styling, connectivity tracking,
 * one shared loading dialog and RxJava subscription cleanup to the activity lifecycle. onCreate
 * sets the layout from getLayoutId, then initialize binds views and registers the network
 * receiver, then initData runs; onDestroy releases all of these again. switchFragment and
 * onBackPressed keep currentFragment up to date, so a back press goes first to the visible
 * fragment's isBackHandled. The message, toast, error and network callbacks have empty bodies for
 * subclasses to override.
 */
package app.core.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ft.extraslib.R;
import com.gyf.immersionbar.ImmersionBar;

import app.core.NetworkReceiver;
import app.core.dialog.LoadingDialog;
import app.core.fragment.FragmentSwitcher;
import app.ui.toast.ActivityUtils;
import app.ui.toast.StatusBarUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import jonathanfinerty.once.Once;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity implements BaseView, NetworkReceiver.NetworkListener {
    private CompositeDisposable disposables; //流的管理
    private NetworkReceiver networkReceiver;  //用于注册和管理网络监听
    private IntentFilter intentFilter;  //用于和网络监听联系起来
    private Unbinder unbinder;
    private LoadingDialog loadingDialog;
    /**
     * Set true only after the dialog is shown, so while it is true loadingDialog is non-null; it
     * turns repeated showLoading calls into no-ops until hideLoading runs.
     */
    private boolean loadingShown; //指示弹出框当前的显示状态
    public BaseFragment currentFragment;  // 暴露出去用于判断当前页面的情况
    private boolean splashNeeded = true;  // 启动页面，一般为进入软件的时候一个画面
    private static final String SPLASH_KEY = "SHOW_FOREGROUND_SPLASH";

    @Override
    public void showLoading() {
        if (loadingShown) {  // 已经显示了就不显示了
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        // A dialog fragment that is already resumed is not shown again; the flag then stays false,
        // so a later call tries again.
        if (!loadingDialog.isResumed()) {
            loadingDialog.show(false, getSupportFragmentManager());
            loadingShown = true;
        }
    }

    public void showLoadingWithMessage(String message) {
        if (loadingShown) {
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        if (!loadingDialog.isResumed()) {
            loadingDialog.showWithMessage(false,getSupportFragmentManager(), message);
            loadingShown = true;
        }
    }

    @Override
    public void hideLoading() {
        if (!loadingShown) {
            return;
        }
        if (loadingDialog != null) {
            // dismissAllowingStateLoss does not throw once the activity has saved its state, so
            // hiding still works after onSaveInstanceState.
            loadingDialog.dismissAllowingStateLoss();
        }
        loadingShown = false;
    }
    /**
     * The loading dialog showing a percentage, from 0 to 100.
     */
    public void showProgress(int progress) {
        // showLoading leaves loadingDialog non-null in every branch, whether it creates the dialog
        // or returns early, so setProgress has a dialog to call.
        showLoading();
        loadingDialog.setProgress(progress);
    }

    public void hideProgress() {
        hideLoading();
    }
    /*******************
     * 启动时都会用的抽象方法
     * *********************/
    @Override
    public Resources getResources() {
        // 防止文字大小在生命周期中发生改变
        Resources res = super.getResources();
        // A fresh Configuration after setToDefaults has a fontScale of 1.0, so each call resets
        // the resources to default scaling and the system font size setting stops changing text
        // size.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics());
        return res;
    }

    @Override 
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initialize, because ButterKnife.bind and the
        // status-bar view lookup search the inflated layout.
        setContentView(getLayoutId());  //设置布局
        ActivityUtils.setup(this);
        initialize();  //初始化系列，
        initData();
    }

    public abstract int getLayoutId();
    public abstract void initData();

    @Override
    public void onDestroy() {

        // 依次销毁各种组件
        ActivityUtils.release(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        //注销网络变化监听
        unregisterReceiver(networkReceiver);
        disposeAll();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {

        // A fragment that consumes the back press stops the activity from popping or finishing.
        if (currentFragment != null && currentFragment.isBackHandled()) {
            return;
        }
        super.onBackPressed();
        // 获取数量最大的以便知道当前在哪个页面上
        try {
            // After the pop, the last fragment in the manager's list becomes current; for example,
            // fragments [A, B] make B current. If that fragment is not a BaseChildFragment, the
            // cast throws, the exception is swallowed and currentFragment stays unchanged.
            int backStackCount = getSupportFragmentManager().getFragments().size();
            if (backStackCount >= 1) {
                currentFragment = (BaseChildFragment)getSupportFragmentManager().getFragments().get(backStackCount-1);
            }
        }
        catch (Exception e) {

        }

    }


    @Override
    public void checkNetwork(){
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // There are three outcomes. An available network sets isConnected true without a message.
        // No network or an unavailable one sets it false and toasts noNetworkMessage. A missing
        // ConnectivityManager toasts the M0 string and leaves the flag as it was. showToast is
        // empty here, so the toasts appear only if a subclass overrides it.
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
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onStart() {
        // 应用到后台，启动页
        super.onStart();
        // splashNeeded becomes true whenever ActivityUtils.isForeground(this) returns false as
        // this activity starts.
        splashNeeded = !ActivityUtils.isForeground(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only a font scale other than 1 triggers the reset in getResources; at exactly 1 there is
        // nothing to undo.
        if (newConfig.fontScale != 1){
            getResources();  //简而言之来说就是保持字体的大小不会因为时间和设备的改变而发生改变
        }
        // Configuration保存系统当前设备配置
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle bundle) {
        super.startActivity(intent, bundle);
    }
    @Override
    public void showMessage(String message) {

    }
    @Override
    public void showToast(String message) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNetworkLost() {

    }

    @Override
    public void onNetworkAvailable() {

    }

    public void switchFragment(BaseFragment fromFragment, BaseFragment toFragment) {
        // currentFragment changes before the transaction commits, so it already names toFragment
        // while the switch is still pending.
        currentFragment = toFragment;

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Hides fromFragment, replaces the content of container U0 with toFragment and adds a
        // back-stack entry named after toFragment's class.
        new FragmentSwitcher(fragmentManager)
                .hide(fromFragment)
                .replace(R.id.U0, toFragment)
                .addToBackStack(toFragment.getClass().getName())
                .commit();
    }

    public void initialize() {
        unbinder = ButterKnife.bind(this);
        //缓存显示启动页的键值
        if (!Once.beenDone(SPLASH_KEY)) {
            Once.markDone(SPLASH_KEY);
        }
        setupStatusBar();
        // 注册网络状态的监听
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // No listener is set on this receiver, so it only updates NetworkReceiver.isConnected;
        // onDestroy unregisters it.
        networkReceiver = new NetworkReceiver();
        registerReceiver(networkReceiver,intentFilter);
        // 设置状态栏的颜色
        StatusBarUtils.setColor(this,Color.parseColor("#000000"));

    }
    public void addDisposable(Disposable disposable) {
        if (disposable == null) return;
        // The composite is created lazily with the first non-null disposable; null arguments are
        // ignored.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }
    public void disposeAll() {
        if (disposables != null) {
            // clear disposes every added subscription but leaves the composite usable, so
            // addDisposable still works afterwards.
            disposables.clear();
        }
    }
    public void removeDisposable(Disposable disposable) {
        if (disposables != null && disposable != null ) {
            // delete removes the subscription without disposing it, so dispose follows explicitly;
            // nothing happens before any composite exists.
            disposables.delete(disposable);
            disposable.dispose();
        }
    }

    //透明状态栏
    public void setupStatusBar() {
        ImmersionBar.with(this).init();
        // A layout that contains a view with id B4 has it registered with ImmersionBar as the
        // status-bar placeholder; layouts without one skip this step.
        View v = findViewById(R.id.B4);
        if (v !=null) {
            ImmersionBar.setStatusBarView(this,v);
        }
    }
}
