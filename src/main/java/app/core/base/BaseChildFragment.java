/*
 * Manages the presenters of a child fragment. Just before the superclass builds the view, the
 * subclass fills the presenter list through bindPresenters and each presenter is attached to this
 * fragment. In onDestroyView every presenter has its disposables cleared, is detached and is
 * removed from the list before the superclass destroys the view.
 */
package app.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseChildFragment extends BaseFragment {

    /**
     * The list is created once and emptied by releasePresenters, never nulled, so each new
     * onCreateView refills the same list.
     */
    public List<ViewRef> presenters;

    private void releasePresenters() {
        if (presenters != null) {
            // Items are taken from the front until the list is empty, and each presenter is
            // disposed before it is detached.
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
                p.attachView(BaseChildFragment.this);
            }
        }
    }

    public abstract void bindPresenters(List<ViewRef> presenters);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Presenters are attached before the superclass builds the view.
        attachPresenters();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Presenters are released before super.onDestroyView runs.
        releasePresenters();
        super.onDestroyView();
    }
}
