package com.ft.scanner.documentscanner;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ft.extraslib.widget.TitleBar;
import com.ft.scanner.R;
import com.ft.scanner.utils.BitmapShaderView;
import com.ft.scanner.widget.Magnifier;

import e.c.g_2;

/**
 * Holds the activity from construction until unbind. Each field assigned below is set back to null
 * in unbind, so both lists must name the same fields.
 */
public class ImageCropActivity_ViewBinding implements Unbinder {
    private ImageCropActivity target;

    @UiThread
    public ImageCropActivity_ViewBinding(ImageCropActivity target) {
        // Uses the window's decor view as the source, which is the root of the activity's whole
        // view hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImageCropActivity_ViewBinding(ImageCropActivity target, View source) {
        this.target = target;

        target.titleBar = g_2.f(source, R.id.image_crop_title_bar, "field 'titleBar'", TitleBar.class);
        target.ivSelectAll = g_2.f(source, R.id.image_crop_iv_select_all, "field 'ivSelectAll'", ImageView.class);
        target.ivResetCrop = g_2.f(source, R.id.image_crop_iv_reset, "field 'ivResetCrop'", ImageView.class);
        target.tvOperationLabel = g_2.f(source, R.id.image_crop_tv_operation_label, "field 'tvOperationLabel'", TextView.class);
        target.magnifier = g_2.f(source, R.id.image_crop_magnifier, "field 'magnifier'", Magnifier.class);
        target.bitmapShaderView = g_2.f(source, R.id.image_crop_bitmap, "field 'bitmapShaderView'", BitmapShaderView.class);
        target.tvNumsTips = g_2.f(source, R.id.image_crop_tv_nums_tips, "field 'tvNumsTips'", TextView.class);
        target.ivRotate = g_2.f(source, R.id.image_crop_iv_rotate, "field 'ivRotate'", ImageView.class);
        target.tvRotate = g_2.f(source, R.id.image_crop_tv_rotate_label, "field 'tvRotate'", TextView.class);
        target.ivTake = g_2.f(source, R.id.image_crop_iv_take, "field 'ivTake'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ImageCropActivity target = this.target;
        // A second unbind throws here, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means a repeated unbind always fails at the check
        // above instead of running again.
        this.target = null;

        target.titleBar = null;
        target.ivSelectAll = null;
        target.ivResetCrop = null;
        target.tvOperationLabel = null;
        target.magnifier = null;
        target.bitmapShaderView = null;
        target.tvNumsTips = null;
        target.ivRotate = null;
        target.tvRotate = null;
        target.ivTake = null;
    }
}
