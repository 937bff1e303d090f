/*
 * Concrete subclass of RewardVideoActivity that binds no presenters and returns 0 from
 * getLayoutId.
 */
package app.product;

import app.core.base.ViewRef;
import app.ui.ad.RewardVideoActivity;

import java.util.List;

public class DefaultProduct extends RewardVideoActivity {

    @Override
    public void bindPresenters(List<ViewRef> presenters) {

    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
