/*
 * An update prompt built from a fixed layout. The constructor wires both buttons to onClick and
 * applies the force rule, setVersionInfo fills the texts, and onClick routes each button to the
 * ActionCallback. Without a callback, clicks do nothing and the dialog stays open.
 */
package app.core.net.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.ft.net.R;
import com.ft.net.bean.response.AppInitInfo;

import app.ui.callback.ActionCallback;

/**
 * 版本更新提示
 * A forced update has no cancel button and cannot be closed with Back. The buttons only call the
 * callback; closing the dialog is left to it.
 */
public class UpdateDialog extends AppCompatDialog implements View.OnClickListener {
    private ActionCallback callback;
    private TextView titleView;
    private TextView contentView;

    public UpdateDialog(Context context, boolean force) {
        super(context);
        // Must come before setContentView, since a window feature cannot be requested after
        // content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update);
        titleView = findViewById(R.id.update_tv_title);
        contentView = findViewById(R.id.update_tv_content);
        findViewById(R.id.update_tv_confirm).setOnClickListener(this);
        View cancelView = findViewById(R.id.update_tv_cancel);
        cancelView.setOnClickListener(this);
        if (force) {
            cancelView.setVisibility(View.GONE);
        }
        // Back closes only an optional update; touching outside never closes either kind.
        setCancelable(!force);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the new version's name and its description.
     */
    public void setVersionInfo(AppInitInfo.VersionInfo versionInfo) {
        // The title string takes the version as its format argument.
        titleView.setText(getContext().getString(R.string.update_dialog_title, versionInfo.version));
        contentView.setText(versionInfo.description);
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        if (callback == null) {
            return;
        }
        // Ids are compared, so only the two buttons react.
        if (view.getId() == R.id.update_tv_cancel) {
            callback.onCancel();
        } else if (view.getId() == R.id.update_tv_confirm) {
            callback.onConfirm();
        }
    }
}
