/*
 * Gives a presenter a weak link to its view and a lazily created set of RxJava disposables.
 * getView returns null after detachView or once the view has been garbage-collected. getType
 * always returns 0.
 */
package app.core.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public class ViewRef<V extends BaseView> {

	/**
	 * Weak, so the presenter does not keep the view alive; get() can return null even before
	 * detachView is called.
	 */
	public WeakReference<V> viewRef;
	private CompositeDisposable disposables;

	public ViewRef(V view) {
		attachView(view);
	}

	public void addDisposable(Disposable disposable) {
		if (disposable == null)
			return;
		if (disposables == null)
			disposables = new CompositeDisposable();
		disposables.add(disposable);
	}

	public void attachView(V view) {
		viewRef = new WeakReference<>(view);
	}

	public void detachView() {
		if (viewRef != null) {
			viewRef.clear();
			viewRef = null;
		}
	}

	public void disposeAll() {
		if (disposables != null) {
			disposables.clear();
		}
	}

	public int getType() {
		return 0;
	}

	public void setType(int type) {
	}

	public V getView() {
		if (viewRef != null) {
			return viewRef.get();
		}
		return null;
	}

	public boolean isViewAttached() {
		// Returns false after detachView and also once the view has been collected.
		return (viewRef != null && viewRef.get() != null);
	}

	public void removeDisposable(Disposable disposable) {
		if (disposables != null && disposable != null) {
			disposables.delete(disposable);
			disposable.dispose();
		}
	}
}
