package app.core.scan.crop.data;

import android.graphics.Bitmap;

/**
 * Hands the picture to crop from one screen to the next without putting it into an Intent.
 * CameraActivity and Pic2TextDetailActivity store it, ImageCropActivity and CropActivity read it,
 * and ImageCropActivity recycles and clears it in onDestroy.
 */
public class CropBitmapHolder {

    /**
     * Null until a screen stores a picture, and again after the crop screen is destroyed.
     */
    public static Bitmap sourceBitmap;

    /**
     * 裁剪出错时的提示
     */
    public static final String cropErrorTip = "图片裁剪失败，请重试";

    /**
     * 没有可裁剪的图片时的提示
     */
    public static final String loadFailTip = "图片加载失败，请重新选择";
}
