/*
 * Full-screen dialog that shows the subscription rules and forwards taps on its subscribe text to
 * the caller's listener; outside touches don't close it, and it never calls dismiss itself.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ft.scanner.R;

public class SubscribeRuleDialog extends AppCompatDialog {
    private Context context;
    private View.OnClickListener subscribeListener;

    public SubscribeRuleDialog(@NonNull Context context, View.OnClickListener subscribeClickListener) {
        this(context, R.style.VBDialogTheme);
        subscribeListener = subscribeClickListener;
        this.context = context;
        // The chained constructor ran initView while subscribeListener was still null; this second
        // call, made after the field is set, is what attaches the listener.
        initView(context);
    }

    public SubscribeRuleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            //窗口的宽高占满屏幕宽高
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void initView(Context context) {
        setContentView(R.layout.layout_subscribe_rule);
        TextView tvSubscribe = findViewById(R.id.tv_subscribe);
        tvSubscribe.setOnClickListener(subscribeListener);
    }
}
