/*
 * Bitmap helpers for scaling, right-angle rotation, saving as timestamped PNGs and stacking images
 * vertically. rotateBitmap and joinBitmaps draw onto new ARGB_8888 canvases. joinBitmaps uses
 * scaleBitmap to match widths before stacking, and joinAllBitmaps folds joinBitmaps over a list.
 * The save methods write into AppUtils.getPicturesTempDir and return the file path.
 */
package app.files;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BitmapUtils {
    /**
     * 将bitmap缩放到指定宽高
     *
     * @param bitmap 要缩放的bitmap
     * @param nw     　新的宽度
     * @param nh     新的高度
     * @return　　新的bitmap
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int nw, int nh) {
        // The two factors are independent, so the aspect ratio can change: 200x100 to 100x100
        // gives scaleX 0.5 and scaleY 1.0.
        float scaleX = ((float) nw) / bitmap.getWidth();
        float scaleY = ((float) nh) / bitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 旋转Bitmap，只支持90、180、270度，其他角度返回原图
     *
     * @param b      原图
     * @param degree 角度
     * @return 旋转后的bitmap
     */
    public static Bitmap rotateBitmap(Bitmap b, int degree) {
        // 负角度转换为对应的正角度
        if (degree < 0) {
            // Only one 360 is added, so -90 becomes 270, but -450 becomes -90 and falls to the
            // default case, returning b unchanged.
            degree = degree + 360;
        }
        int w = b.getWidth();
        int h = b.getHeight();
        Matrix mtx = new Matrix();
        // Rotating about the centre leaves part of the image at negative coordinates; the
        // translation below moves it back onto the canvas.
        mtx.setRotate(degree, w / 2F, h / 2F);
        float tx = 0f;
        float ty = 0f;
        int nw = w;
        int nh = h;
        // tx、ty为原图左上角在旋转后画布中应处的位置
        switch (degree) {
            // For 90 degrees the canvas becomes h by w, and the original top-left must land at (h,
            // 0), the new top-right corner.
            case 90:
                nw = h;
                nh = w;
                tx = h;
                ty = 0f;
                break;
            case 180:
                tx = w;
                ty = h;
                break;
            case 270:
                nw = h;
                nh = w;
                tx = 0f;
                ty = w;
                break;
            default:
                return b;
        }
        float[] mv = new float[9];
        // mv[2] and mv[5] hold the current x and y translation, so this shift makes the final
        // translation exactly (tx, ty). Example, 400x300 at 90: rotating about (200,150) gives
        // (350,-50), the shift is (-50,50), and the result (300,0) puts the image in 0..300 by
        // 0..400.
        mtx.getValues(mv);
        // 平移使旋转后的图像完整落在新画布内
        mtx.postTranslate(tx - mv[2], ty - mv[5]);
        Bitmap dstbmp = Bitmap.createBitmap(nw, nh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstbmp);
        Paint paint = new Paint();
        canvas.drawBitmap(b, mtx, paint);
        return dstbmp;
    }

    public static String saveBitmap(Bitmap bitmap) {
        // Bitmap.compress ignores the quality hint for PNG, which is lossless.
        return saveBitmapQuality(bitmap,100);
    }

    public static String saveBitmapQuality(Bitmap bitmap,int quality) {
        File file = null;
        FileOutputStream fos = null;
        File folder = new File(AppUtils.getPicturesTempDir());
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String timeStamp = format.format(new Date());
        // The name resolves only to the second, so two saves in the same second use one file and
        // the later overwrites it; saveBitmapIndexed adds an index to tell such saves apart.
        String fileName = "cropped_" + timeStamp + ".png";
        file = new File(folder, fileName);
        file.exists();
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG,quality, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The path is returned even when opening or compressing failed, since those exceptions are
        // only printed.
        return file.getPath();
    }

    public static String saveBitmapIndexed(Bitmap bitmap,int quality, int index) {
        File file = null;
        FileOutputStream fos = null;
        File folder = new File(AppUtils.getPicturesTempDir());
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String timeStamp = format.format(new Date());
        String fileName = "cropped_" + timeStamp + "_"+index + ".png";
        file = new File(folder, fileName);
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG,quality, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file.getPath();
    }

    public static Bitmap joinBitmaps(Bitmap bitmapOne, Bitmap bitmapTwo, Paint paint) {
        Bitmap bitmapRes;
        Canvas canvas;
        int width = bitmapOne.getWidth();
        if (bitmapTwo.getWidth() != width) {
            // Keeps bitmapTwo's aspect ratio, truncating by integer division. Example: bitmapOne
            // 1000x500 and bitmapTwo 500x300 give newHeight 600 and a 1000x1100 result.
            int newHeight = width * bitmapTwo.getHeight() / bitmapTwo.getWidth();
            bitmapRes = Bitmap.createBitmap(width, bitmapOne.getHeight() + newHeight, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmapRes);
            // The white fill shows through any transparent pixels of either input.
            canvas.drawColor(Color.WHITE);
            Bitmap bitmapTemp = scaleBitmap(bitmapTwo,width,newHeight);
            canvas.drawBitmap(bitmapOne, 0, 0, paint);
            canvas.drawBitmap(bitmapTemp, 0, bitmapOne.getHeight(), paint);
        } else {
            bitmapRes = Bitmap.createBitmap(width, bitmapOne.getHeight() + bitmapTwo.getHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmapRes);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bitmapOne, 0, 0, paint);
            canvas.drawBitmap(bitmapTwo, 0, bitmapOne.getHeight(), paint);
        }
        return bitmapRes;
    }

    /**
     * Stacks the bitmaps top to bottom at the first one's width. One bitmap comes back on the white
     * ground a join paints; with none it returns null. Each step allocates a new result bitmap.
     */
    public static Bitmap joinAllBitmaps(Bitmap... bitmaps) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int length = bitmaps.length;
        Bitmap resBitmap;
        if(length >= 2){
            resBitmap = joinBitmaps(bitmaps[0],bitmaps[1],paint);
            for (int i = 2; i < bitmaps.length; i++) {
                // The growing result is always passed as bitmapOne, so every later bitmap is
                // scaled to the first bitmap's width.
                resBitmap = joinBitmaps(resBitmap,bitmaps[i],paint);
            }
        }else if(length == 1){
            resBitmap = Bitmap.createBitmap(bitmaps[0].getWidth(), bitmaps[0].getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resBitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bitmaps[0], 0, 0, paint);
        }else
            return null;
        return resBitmap;
    }
}
