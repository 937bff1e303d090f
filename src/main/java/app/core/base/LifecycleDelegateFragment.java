package app.core.base;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import g.h.a.v.g_2;
import g.h.a.v.h_2;

/**
 * A {@link Fragment} that forwards its lifecycle callbacks to a helper.
 */
public abstract class LifecycleDelegateFragment extends Fragment implements g_2 {

  /**
   * Every lifecycle override calls super first, then hands the same argument to this helper, which
   * is created once per fragment with the fragment itself.
   */
  private final h_2 lifecycleHelper = new h_2(this);

  @Override public boolean n() {
    return true;
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    lifecycleHelper.b(savedInstanceState);
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    lifecycleHelper.c(newConfig);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    lifecycleHelper.d();
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    lifecycleHelper.e(hidden);
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    lifecycleHelper.g(isVisibleToUser);
  }

}
