/*
 * Presenters are bound and attached in initData, and onDestroy releases them along with the
 * activity's own disposables. replaceFragment records the new fragment as currentChildFragment,
 * hides the old one and adds the new one on the back stack. onBackPressed first gives
 * currentChildFragment a chance to consume the press. After the default handling it resets
 * currentChildFragment to the top fragment left in the manager.
 */
package app.core.base;

import androidx.fragment.app.Fragment;

import com.ft.extraslib.R;

import app.core.fragment.FragmentSwitcher;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity base that tracks currentChildFragment for back handling and owns presenters plus a lazily
 * created disposable set.
 */
public abstract class BaseFragmentActivity extends BaseActivity {
	/**
	 * Written by replaceFragment, by onBackPressed and by BaseNetworkFragment's pop methods; it
	 * may be null, which onBackPressed tolerates.
	 */
	public BaseChildFragment currentChildFragment;
	/**
	 * Created by the first addDisposable; null means nothing has been added yet.
	 */
	private CompositeDisposable disposables;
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
		//Attach BaseActivity to Presenter
		if (presenters != null) {
			for (ViewRef p : presenters) {
				p.attachView(BaseFragmentActivity.this);
			}
		}
	}

	public abstract void bindPresenters(List<ViewRef> presenters);

	public void replaceFragment(BaseChildFragment currentFragment, BaseChildFragment newFragment) {
		// currentChildFragment is updated before the transaction is built. The back-stack entry is
		// named after the new fragment's class.
		currentChildFragment = newFragment;
		new FragmentSwitcher(getSupportFragmentManager())
				.hide(currentFragment)
				.add(R.id.U0, newFragment)
				.addToBackStack(newFragment.getClass().getName())
				.commit();
	}

	@Override
	public void addDisposable(Disposable disposable) {
		// Null disposables are ignored, and the set is created lazily.
		if (disposable == null)
			return;
		if (disposables == null)
			disposables = new CompositeDisposable();
		disposables.add(disposable);
	}

	@Override
	public void disposeAll() {
		if (disposables != null) {
			// clear disposes every member but leaves the set usable for later additions.
			disposables.clear();
		}
	}

	@Override
	public void removeDisposable(Disposable disposable) {
		if (disposables != null && disposable != null) {
			// delete removes the item without disposing it, so dispose is called explicitly.
			disposables.delete(disposable);
			disposable.dispose();
		}
	}

	@Override
	public void onBackPressed() {
		// When the child's isBackHandled returns true, the press goes no further.
		if (currentChildFragment != null && currentChildFragment.isBackHandled())
			return;
		super.onBackPressed();
		// The last fragment in the manager becomes current; with fragments [A, B] that is B. If
		// the top one is not a BaseChildFragment the cast throws, the exception is swallowed and
		// the old value stays.
		try {
			List<Fragment> fragments = getSupportFragmentManager().getFragments();
			int fragmentCount = fragments.size();
			if (fragmentCount >= 1) {
				currentChildFragment = (BaseChildFragment) fragments.get(fragmentCount - 1);
			}
		} catch (Exception e) {
			//Error update current fragment
		}
	}

	@Override
	public void onDestroy() {
		// Presenters are released first, then the activity's own disposables are cleared.
		releasePresenters();
		disposeAll();
		super.onDestroy();
	}


	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void initData() {
		// A subclass that overrides initData must call super, or its presenters are never bound or
		// attached.
		attachPresenters();
	}

}
