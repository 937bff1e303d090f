/*
 * Each forwarded callback calls super first and then the SimpleImmersionProxy, so the proxy sees
 * state the framework has already updated. immersionBarEnabled returns true, which turns the
 * immersion bar handling on for every subclass. Subclasses supply initImmersionBar;
 * BaseBindingFragment leaves it empty.
 */
package app.core.base;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.components.SimpleImmersionOwner;
import com.gyf.immersionbar.components.SimpleImmersionProxy;

/**
 * A {@link Fragment} that forwards its lifecycle callbacks to a helper.
 */
public abstract class LifecycleDelegateFragment extends Fragment implements SimpleImmersionOwner {

  /**
   * Each fragment instance gets its own proxy, owned by that fragment.
   */
  private final SimpleImmersionProxy lifecycleHelper = new SimpleImmersionProxy(this);

  @Override public boolean immersionBarEnabled() {
    return true;
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    lifecycleHelper.onActivityCreated(savedInstanceState);
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    lifecycleHelper.onConfigurationChanged(newConfig);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    lifecycleHelper.onDestroy();
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    lifecycleHelper.onHiddenChanged(hidden);
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    lifecycleHelper.setUserVisibleHint(isVisibleToUser);
  }

}
