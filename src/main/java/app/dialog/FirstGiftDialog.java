/*
 * Shows a non-cancellable first-gift prompt whose wording depends on the receivable flag fixed at
 * construction. When the flag is true it shows one headline and an orange call-to-action line.
 * When it is false it shows the new-user headline and a detail line rendered as HTML from a string
 * resource. The VIP area passes taps to the caller's listener. Close logs one of two statistics
 * events, chosen by the same flag, before dismissing.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ft.scanner.R;

import app.core.ContextHolder;
import app.ui.toast.DensityUtils;
import app.ui.toast.StatisticsUtils;

public class FirstGiftDialog extends AppCompatDialog {
    private View.OnClickListener listener;
    private boolean receivable;
    public FirstGiftDialog(@NonNull Activity activity, View.OnClickListener listener, boolean receivable) {
        super(activity, R.style.VBDialogTheme);
        this.listener = listener;
        // Both fields are set before initViews because initViews reads receivable to pick the
        // texts.
        this.receivable = receivable;
        initViews();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        if (getWindow() != null) {
            getWindow().setLayout((int) (DensityUtils.getScreenWidth(getContext()) *0.85F),
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    private void initViews(){
        Log.i("asdadsadsadasdas", "mIsReceivable = "+receivable);
        setContentView(R.layout.dialog_layout_first_gift);
        findViewById(R.id.dialog_first_gift_view_vip).setOnClickListener(this::onVipClick);
        findViewById(R.id.dialog_first_gift_iv_close).setOnClickListener(this::onCloseClick);
        // Both text views are looked up in the content set just above, so they must exist in that
        // layout for the setText calls below to work.
        TextView detailView = findViewById(com.ft.net.R.id.y5);
        TextView headlineView = findViewById(com.ft.ads.R.id.P2);
        if(receivable){
            headlineView.setText("已获得3次免费扫描");
            detailView.setText("点击下方领取");
            detailView.setTextColor(Color.parseColor("#FF6A00"));
        }else{
            headlineView.setText("新用户登录送");
            // String.format gets no arguments, so the resource text only goes through format
            // processing; Html.fromHtml then turns its markup into styled text.
            detailView.setText(Html.fromHtml(String.format(getContext().getString(R.string.gif_des))));
        }
    }

    private void onVipClick(View v){
        if(listener != null){
            listener.onClick(v);
        }
    }

    private void onCloseClick(View v){
        // The two variants log different event names so their close taps can be counted
        // separately.
        if(!receivable){
            StatisticsUtils.logEvent(ContextHolder.getContext(), "guide_login_dialog_negative_click");
        }else{
            StatisticsUtils.logEvent(ContextHolder.getContext(), "guide_login_dialog_show_2_negative_click");
        }
        dismiss();
    }
}
