/*
 * Maps a picture file's EXIF orientation tag to a rotation angle through a single switch.
 */
package app.common.feature.files;

import android.content.Context;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Picture file helpers.
 */
public class ImageUtils {

    /**
     * The rotation, in degrees, recorded in the picture's EXIF orientation: 0, 90, 180 or 270.
     * A picture without EXIF data, or one that can't be read, gives 0.
     */
    public static float getRotation(Context context, String imagePath) {
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            // A file with no orientation tag yields ORIENTATION_NORMAL and so 0; mirrored and
            // transposed values also fall to the default and give 0, their flip ignored.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // The error is only logged; callers cannot tell an unreadable file from an upright
            // one.
            e.printStackTrace();
            return 0;
        }
    }
}
