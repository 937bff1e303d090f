/*
 * Shows a static protocol page straight from its layout, loading no data and binding no
 * presenters. The only behaviour is the back button, whose click reaches onClick through the
 * generated binding and closes the screen.
 */
package com.ft.scanner.ui.vip;

import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ft.scanner.R;

import app.core.base.BaseFragmentActivity;
import app.core.base.ViewRef;

import java.util.List;

public class SubscribeProtocolActivity extends BaseFragmentActivity {

    @BindView(R.id.back_btn)
    public ImageView backBtn;

    @Override
    public int getLayoutId() {
        return R.layout.activity_subscribe_protocol;
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindPresenters(List<ViewRef> presenters) {

    }

    @OnClick({R.id.back_btn})
    public void onClick() {
        finish();
    }
}
