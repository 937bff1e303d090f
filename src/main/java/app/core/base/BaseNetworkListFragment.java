/*
 * Supplies a dialog-fragment base that implements BaseView. Before the superclass creates the view
 * it binds and attaches presenters and registers with the default EventBus. onDestroyView releases
 * the presenters and unregisters before the superclass tears down. checkNetwork follows the same
 * rules as the network fragment and updates the shared NetworkReceiver.isConnected flag.
 */
package app.core.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ft.extraslib.R;

import app.core.NetworkReceiver;
import app.ui.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseNetworkListFragment extends BaseDialogFragment implements BaseView {

    /**
     * Refilled by bindPresenters on each new view and emptied by releasePresenters; it is never
     * reset to null.
     */
    public List<ViewRef> presenters;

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

    private void attachPresenters() {
        if (presenters == null) {
            presenters = new ArrayList<>();
        }
        bindPresenters(presenters);
        //Attach this view to each presenter
        if (presenters != null) {
            for (ViewRef p : presenters) {
                p.attachView(BaseNetworkListFragment.this);
            }
        }
    }

    public abstract void bindPresenters(List<ViewRef> presenters);

    @Override
    public void showToast(String message) {
        // ToastUtils is called on whatever thread invoked this, with no hop to the main thread.
        ToastUtils.showMessage(message);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        attachPresenters();
        // The guard avoids EventBus's exception on a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Presenters are released and EventBus unregistered before the superclass destroys the
        // view.
        releasePresenters();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void checkNetwork() {
        ConnectivityManager connMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // No active network, or one that is unavailable, sets the shared flag false and shows
            // the no-network message. A null ConnectivityManager only shows the fallback string.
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
    public void showMessage(String message) {
        ToastUtils.showMessage(message);
    }
}
