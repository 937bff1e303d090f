/*
 * Shows a feedback box and, on send, passes its text to ShareUtils.shareText so the user can send
 * it through another app.
 */
package com.ft.scanner.ui.user;

import android.widget.EditText;

import com.ft.extraslib.widget.TitleBar;
import com.ft.scanner.R;

import app.core.base.BaseActivity;
import app.files.ShareUtils;

/**
 * 意见反馈: there is no feedback endpoint, so "send" hands the text on to another app.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initData() {
        TitleBar titleBar = findViewById(R.id.layout_title_bar);
        titleBar.setTitle("意见反馈");
        titleBar.bindActivity(this);
        EditText etContent = findViewById(R.id.feedback_et_content);
        // The text is read when the button is tapped; an empty box shares an empty string.
        findViewById(R.id.feedback_tv_send).setOnClickListener(v -> ShareUtils.shareText(this, etContent.getText().toString()));
    }
}
