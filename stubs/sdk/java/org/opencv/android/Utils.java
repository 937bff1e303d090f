// Replacement for OpenCV's Android helper org.opencv.android.Utils (bitmapToMat/matToBitmap), which
// the openpnp OpenCV jar lacks. Pixels go through Bitmap.getPixels/setPixels and an RGBA Mat of
// type CV_8UC4, as in OpenCV's own Android module.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class Utils {

    /**
     * The Mat is (re)made as CV_8UC4 of the bitmap's size and filled with its RGBA pixels.
     */
    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pixels = new int[width * height];
        // getPixels yields unpremultiplied colors, so translucent pixels differ from OpenCV's
        // bitmapToMat, which by default copies the bitmap's premultiplied bytes unchanged.
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] data = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            data[i * 4] = (byte) (pixel >> 16);
            data[i * 4 + 1] = (byte) (pixel >> 8);
            data[i * 4 + 2] = (byte) pixel;
            data[i * 4 + 3] = (byte) (pixel >>> 24);
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, data);
    }

    /**
     * The Mat must be 8-bit with 1, 3 (RGB) or 4 (RGBA) channels and the bitmap's size; the bitmap
     * must be mutable.
     */
    public static void matToBitmap(Mat mat, Bitmap bmp) {
        Mat rgba;
        if (mat.channels() == 1) {
            rgba = new Mat();
            Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_GRAY2RGBA);
        } else if (mat.channels() == 3) {
            rgba = new Mat();
            Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_RGB2RGBA);
        } else if (mat.isContinuous()) {
            rgba = mat;
        } else {
            rgba = mat.clone();
        }
        int width = rgba.cols();
        int height = rgba.rows();
        byte[] data = new byte[width * height * 4];
        rgba.get(0, 0, data);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = ((data[i * 4 + 3] & 0xff) << 24)
                    | ((data[i * 4] & 0xff) << 16)
                    | ((data[i * 4 + 1] & 0xff) << 8)
                    | (data[i * 4 + 2] & 0xff);
        }
        // setPixels premultiplies by alpha, whereas OpenCV's matToBitmap by default writes the
        // bytes as they are.
        bmp.setPixels(pixels, 0, width, 0, 0, width, height);
        if (rgba != mat) {
            rgba.release();
        }
    }
}
