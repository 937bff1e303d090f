/*
 * Binds the crop screen's views into the fields of an ImageCropActivity and releases them again,
 * using ButterKnife helpers. One constructor looks the views up under the activity window's decor
 * view, the other under a given root. unbind then nulls every bound field, and it may run only
 * once per binding.
 */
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

import butterknife.internal.Utils;

public class ImageCropActivity_ViewBinding implements Unbinder {
    private ImageCropActivity target;

    @UiThread
    public ImageCropActivity_ViewBinding(ImageCropActivity target) {
        // Uses the whole window as the search root, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImageCropActivity_ViewBinding(ImageCropActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception that carries the field description if the id is
        // absent or the view has another type. A layout change that drops one of these ids
        // therefore breaks binding at once.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.image_crop_title_bar, "field 'titleBar'", TitleBar.class);
        target.ivSelectAll = Utils.findRequiredViewAsType(source, R.id.image_crop_iv_select_all, "field 'ivSelectAll'", ImageView.class);
        target.ivResetCrop = Utils.findRequiredViewAsType(source, R.id.image_crop_iv_reset, "field 'ivResetCrop'", ImageView.class);
        target.tvOperationLabel = Utils.findRequiredViewAsType(source, R.id.image_crop_tv_operation_label, "field 'tvOperationLabel'", TextView.class);
        target.magnifier = Utils.findRequiredViewAsType(source, R.id.image_crop_magnifier, "field 'magnifier'", BitmapShaderView.class);
        target.bitmapShaderView = Utils.findRequiredViewAsType(source, R.id.image_crop_bitmap, "field 'bitmapShaderView'", BitmapShaderView.class);
        target.tvNumsTips = Utils.findRequiredViewAsType(source, R.id.image_crop_tv_nums_tips, "field 'tvNumsTips'", TextView.class);
        target.ivRotate = Utils.findRequiredViewAsType(source, R.id.image_crop_iv_rotate, "field 'ivRotate'", ImageView.class);
        target.tvRotate = Utils.findRequiredViewAsType(source, R.id.image_crop_tv_rotate_label, "field 'tvRotate'", TextView.class);
        target.ivTake = Utils.findRequiredViewAsType(source, R.id.image_crop_iv_take, "field 'ivTake'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ImageCropActivity target = this.target;
        // A null target means unbind already ran, so a second call throws instead of quietly doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the activity drop its view references, and any later use of
        // them sees null.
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
