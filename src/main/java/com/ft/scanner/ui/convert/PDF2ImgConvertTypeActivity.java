/*
 * Lets the user pick one of two PDF-to-image modes. Each button opens FindPDFActivity through
 * startPdfToImg, the each button with false and the united button with true, then records a
 * matching statistics event.
 */
package com.ft.scanner.ui.convert;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ft.extraslib.widget.TitleBar;
import com.ft.scanner.R;

import app.core.base.ViewRef;
import app.core.ContextHolder;
import app.ui.toast.StatisticsUtils;
import app.ui.ad.RewardVideoActivity;

import java.util.List;

public class PDF2ImgConvertTypeActivity extends RewardVideoActivity implements View.OnClickListener{

    public static void start(Activity context) {
        Intent intent = new Intent(context, PDF2ImgConvertTypeActivity.class);
        context.startActivity(intent);
    }

    /**
     * One handler serves both buttons and is registered in initData; other ids fall through to
     * default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pdf_2_img_each:
                FindPDFActivity.startPdfToImg(this, false);
                // The event is logged with the application-wide context from ContextHolder, after
                // the next screen has been requested.
                StatisticsUtils.recordEvent(ContextHolder.getContext(), "pdf_to_each_img_click");
                break;
            case R.id.iv_pdf_2_img_united:
                FindPDFActivity.startPdfToImg(this, true);
                StatisticsUtils.recordEvent(ContextHolder.getContext(), "pdf_to_unit_img_click");
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        findViewById(R.id.iv_pdf_2_img_each).setOnClickListener(this);
        findViewById(R.id.iv_pdf_2_img_united).setOnClickListener(this);
        // The title bar's back control is bound to this activity and labelled with the back text.
        TitleBar backBar = findViewById(R.id.back);
        backBar.setBackDes("返回");
        backBar.bindActivity(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_pdf_2_img_type;
    }

    @Override
    public void bindPresenters(List<ViewRef> viewRefs) {

    }
}
