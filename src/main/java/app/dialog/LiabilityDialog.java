/*
 * Full-screen consent dialog that ignores outside touches. The agree button acts only when the
 * checkbox is ticked: it records consent in AppSettings, calls the caller's agree listener and
 * dismisses; otherwise it shows a toast and shakes the checkbox. The disagree view gets the
 * caller's listener directly and does not dismiss. With type 1, a tip line appears whose two
 * clickable spans open the privacy policy and user protocol screens.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ft.scanner.R;
import com.ft.scanner.ui.PrivacyPolicyActivity;
import com.ft.scanner.ui.UserProtocolActivity;

import com.blankj.utilcode.util.ToastUtils;
import app.prefs.AppSettings;

/**
 * 免责声明
 */
public class LiabilityDialog extends AppCompatDialog {
    private Context context;
    private TextView agreeButton;
    private CheckBox checkBox;
    private TextView tipView;
    private TextView titleView;
    private View.OnClickListener agreeListener, disagreeListener;
    /**
     * A value of 1 selects the tip-line variant; -1 is the value in place while the chained
     * constructor runs.
     */
    private int type = -1;

    public LiabilityDialog(@NonNull Context context, View.OnClickListener onAgreeClickListener, View.OnClickListener onDisagreeClickListener, int type) {
        // The chained constructor already runs initView with no listeners and type -1. Running it
        // again below, after the fields are set, binds the disagree listener and applies the type
        // 1 branch; it sets the content view anew, so its views are the ones shown.
        this(context, R.style.VBDialogTheme);
        agreeListener = onAgreeClickListener;
        disagreeListener = onDisagreeClickListener;
        this.type = type;
        initView(context);
    }

    public LiabilityDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        setCanceledOnTouchOutside(false);
        this.context = context;
        if (getWindow() != null) {
            //窗口的宽高占满屏幕宽高
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }


    private void shakeViews() {
        ToastUtils.showShort("请先阅读上述协议");
        // Moves from 20 px right to 20 px left over 50 ms; 4 reversed repeats make 5 passes, 250
        // ms in all.
        TranslateAnimation shake = new TranslateAnimation(20f, -20f, 0f, 0f);//TranslateAnimation(x轴开始位置，x轴结束位置，y轴开始位置，y轴结束位置）出现震动效果
        shake.setDuration(50);//设置动画持续时间
        shake.setRepeatCount(4);//设置动画重复次数
        shake.setRepeatMode(Animation.REVERSE);//Animation.REVERSE：倒序回放，RESTART:正序回放
        checkBox.startAnimation(shake);
        // The same animation also shakes the tip line, which exists only in type 1.
        if (type == 1) {
            tipView.startAnimation(shake);
        }
    }

    private void openPrivacyPolicy() {
        Intent intent = new Intent(context, PrivacyPolicyActivity.class);
        context.startActivity(intent);
    }

    private void openUserProtocol() {
        Intent intent = new Intent(context, UserProtocolActivity.class);
        context.startActivity(intent);
    }

    private void initView(Context context) {
        setContentView(R.layout.layout_liability);

        findViewById(R.id.dont_agree_tv).setOnClickListener(disagreeListener);
        checkBox = findViewById(com.ft.ads.R.id.n0);
        if (type == 1) {
            tipView = findViewById(R.id.tv_bt_tip);
            tipView.setVisibility(View.VISIBLE);
            // In this variant the checkbox has no label, and the agreement text lives in tipView.
            checkBox.setText("");
            String source = getContext().getString(R.string.login_privacy_bt);
            final SpannableStringBuilder style = new SpannableStringBuilder(source);
            // Spans cover characters 10 to 15 and 17 to 22 of login_privacy_bt (end exclusive), so
            // a string shorter than 23 characters makes setSpan throw; LinkMovementMethod is what
            // makes the spans react to taps.
            style.setSpan(new LinkSpan(this::openPrivacyPolicy), 10, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new LinkSpan(this::openUserProtocol), 17, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipView.setMovementMethod(LinkMovementMethod.getInstance());
            tipView.setText(style);
        }

        agreeButton = findViewById(R.id.agree_tv);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    // Consent is stored before the listener runs, and the dialog dismisses even
                    // when no agree listener was given.
                    AppSettings.markLiabilityShown();
                    if (agreeListener != null) {
                        agreeListener.onClick(v);
                    }
                    dismiss();
                } else {
                    shakeViews();
                }
            }
        });
        // The agree button background tracks the checkbox: the chosen style when ticked, the
        // unchosen style otherwise.
        checkBox.setOnCheckedChangeListener((compoundButton, b) -> updateAgreeBackground(compoundButton, b));
    }

    private void updateAgreeBackground(CompoundButton compoundButton, boolean checked) {
        agreeButton.setBackgroundResource(checked ? R.drawable.chosen_home_action_bg : R.drawable.unchosen_home_action_bg);
    }

    /**
     * Inner span that runs its action on tap, or does nothing if the action is null, and draws as
     * underlined text in a fixed blue.
     */
    public class LinkSpan extends ClickableSpan {
        public Runnable action;

        public LinkSpan(Runnable action) {
            this.action = action;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (action != null) {
                action.run();
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(Color.parseColor("#3478F6"));
            ds.setUnderlineText(true);
        }
    }

}
