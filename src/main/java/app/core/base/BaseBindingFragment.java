/*
 * Supplies a base fragment that inflates the subclass layout, binds ButterKnife views to it and
 * then runs the subclass hooks setupViews, setupData and setupListeners in that fixed order. It
 * also registers the fragment with the default EventBus while its view exists. onDestroyView
 * undoes this: it unregisters from EventBus, unbinds the views and detaches the root from its
 * parent. Touches that reach the root view hide the keyboard and are consumed.
 */
package app.core.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.ui.toast.ActivityUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseBindingFragment extends LifecycleDelegateFragment implements View.OnTouchListener {
	public View contentView;
	/**
	 * Root inflated in onCreateView and kept so that onDestroyView can remove it from its parent.
	 */
	private View rootView;
	/**
	 * Returned by ButterKnife.bind; it stays null until the first onCreateView, hence the null
	 * check in onDestroyView.
	 */
	private Unbinder unbinder;

	public abstract int getLayoutId();

	public abstract void setupViews(View view);

	public abstract void setupListeners(View view);

	public abstract void setupData();

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateLayout();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		rootView = inflater.inflate(getLayoutId(), container, false);
		rootView.setOnTouchListener(this);

		unbinder = ButterKnife.bind(this, rootView);

		// Subclasses see views set up first, then data, then listeners.
		setupViews(rootView);
		setupData();
		setupListeners(rootView);
		updateLayout();

		// EventBus throws when the same subscriber registers twice, so the check keeps a repeated
		// call harmless.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		return rootView;
	}

	@Override
	public void onDestroyView() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}

		if (unbinder != null) {
			unbinder.unbind();
		}

		// The root is detached from its container before the framework tears the view down.
		if (rootView != null && rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The keyboard is hidden only when the finger lifts. Returning true consumes every event
		// that reaches the root, so none falls through to views behind it.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			ActivityUtils.hideKeyboard(getActivity());
		}
		return true;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void updateLayout() {

	}

	@Override
	public void initImmersionBar() {

	}
}
