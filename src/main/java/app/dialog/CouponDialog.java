/*
 * Shows a non-cancellable coupon prompt that is 85% of the screen width and full height, with two
 * tap targets. The login image passes its click on to the listener the caller supplies. The close
 * icon logs a statistics event and then dismisses the dialog itself.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ft.scanner.R;

import app.core.ContextHolder;
import app.ui.toast.DensityUtils;
import app.ui.toast.StatisticsUtils;

public class CouponDialog extends AppCompatDialog{
    private View.OnClickListener listener;
    public CouponDialog(@NonNull Activity activity, View.OnClickListener listener) {
        super(activity, R.style.VBDialogTheme);
        // initViews can run before the listener field is stored, because the click handlers read
        // that field only when a tap happens, not when they are bound.
        initViews();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.listener = listener;
        if (getWindow() != null) {
            // Width is the screen width scaled and truncated, e.g. a 1080-pixel screen gives 1080
            // * 0.85 = 918 pixels.
            getWindow().setLayout((int) (DensityUtils.getScreenWidth(getContext()) *.85F),
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    private void initViews() {
        setContentView(R.layout.dialog_coupon);
        findViewById(R.id.iv_to_login).setOnClickListener(this::onLoginClick);
        findViewById(R.id.dialog_first_gift_iv_close).setOnClickListener(this::onCloseClick);
    }

    private void onLoginClick(View v){
        // With a null listener the login tap does nothing, and the dialog stays open because this
        // handler never dismisses it.
        if(listener != null){
            listener.onClick(v);
        }
    }

    private void onCloseClick(View v){
        StatisticsUtils.logEvent(ContextHolder.getContext(), "coupon_dialog_show_negative_click");
        dismiss();
    }
}
