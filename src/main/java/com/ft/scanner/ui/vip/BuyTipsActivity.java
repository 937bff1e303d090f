/*
 * Shows a purchase-notice screen whose subscription text carries a tappable blue underlined link
 * that opens SubscribeProtocolActivity. initData sets the title bar, builds a
 * SpannableStringBuilder from a string resource and attaches a ClickableLinkSpan over a fixed
 * character range. It then sets LinkMovementMethod so the TextView passes taps to the span. launch
 * starts the screen from any Context.
 */
package com.ft.scanner.ui.vip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ft.extraslib.widget.TitleBar;
import com.ft.scanner.R;

import app.core.base.BaseActivity;

/**
 * 购买须知
 */
public class BuyTipsActivity extends BaseActivity {

    @BindView(R.id.layout_title_bar)
    public TitleBar titleBar;
    @BindView(R.id.tv_subscribe_rule)
    public TextView tvSubscribeRule;

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_tips;
    }

    @Override
    public void initData() {
        titleBar.setTitle("购买须知");
        titleBar.bindActivity(this);
        String s = getString(R.string.subscribe_des);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(s);
        ClickableSpan clickableSpan = new ClickableLinkSpan(this::openProtocol);
        // The link covers characters 34 up to but not including 44 of the resource text, and
        // setSpan throws if that text is shorter than 44 characters, so editing or translating the
        // string means revisiting these offsets.
        spannableStringBuilder.setSpan(clickableSpan, 34, 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without a movement method, taps on the text never reach the span's onClick.
        tvSubscribeRule.setMovementMethod(LinkMovementMethod.getInstance());
        tvSubscribeRule.setText(spannableStringBuilder);
    }

    private void openProtocol() {
        startActivity(new Intent(this, SubscribeProtocolActivity.class));
    }

    /**
     * The span runs its Runnable when tapped; a null action turns a tap into a no-op.
     */
    public class ClickableLinkSpan extends ClickableSpan {

        public Runnable action;

        public ClickableLinkSpan(Runnable action) {
            this.action = action;
        }

        @Override
        public void onClick(View widget) {
            if (action != null) {
                action.run();
            }
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setColor(Color.parseColor("#3478F6"));
            paint.setUnderlineText(true);
        }
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, BuyTipsActivity.class));
    }
}
