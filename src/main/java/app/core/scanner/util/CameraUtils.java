/*
 * Chooses a camera output size for a preview and keeps no state. The screen's real pixel size,
 * with each side capped at 1080p, sets a bounding box. The camera's sizes for the requested
 * format, or for targetClass when the format is not offered, are sorted by area and scanned
 * largest first. The first size whose long and short sides both fit the box wins; when none fits,
 * the last size in area order is returned.
 */
package app.core.scanner.util;

import android.graphics.Point;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;
import android.view.Display;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Camera2 size helpers.
 */
public class CameraUtils {

    /**
     * Preview sizes are capped at 1080p, the largest size a preview stream is guaranteed to
     * support.
     */
    private static final int MAX_PREVIEW_LONG = 1920;
    /**
     * Compared only with short sides, and paired with MAX_PREVIEW_LONG for long sides.
     */
    private static final int MAX_PREVIEW_SHORT = 1080;

    /**
     * Picks the largest output size of the given format that fits both the screen and 1080p,
     * comparing long side with long side and short side with short side. For example, on a
     * 1080x2340 screen a camera offering 4032x3024, 1920x1080 and 1280x720 gives 1920x1080.
     * targetClass is used only when format is not supported by the camera.
     */
    public static <T> Size getPreviewSize(Display display, CameraCharacteristics characteristics,
                                          Class<T> targetClass, int format) {
        Point screen = new Point();
        display.getRealSize(screen);
        // Orientation is dropped here: a 2340x1080 and a 1080x2340 screen both give long 2340 and
        // short 1080, capped below to 1920 and 1080.
        int screenLong = Math.max(screen.x, screen.y);
        int screenShort = Math.min(screen.x, screen.y);
        int maxLong = Math.min(screenLong, MAX_PREVIEW_LONG);
        int maxShort = Math.min(screenShort, MAX_PREVIEW_SHORT);

        StreamConfigurationMap config = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] sizes;
        // Asks for sizes by format when the camera lists that format, else by the output class.
        if (config.isOutputSupportedFor(format)) {
            sizes = config.getOutputSizes(format);
        } else {
            sizes = config.getOutputSizes(targetClass);
        }
        // largest area first
        Arrays.sort(sizes, new Comparator<Size>() {
            @Override
            public int compare(Size a, Size b) {
                // Widths and heights are multiplied as longs so large sizes cannot overflow int,
                // and b is taken before a for largest first: 4032x3024 (12192768) sorts ahead of
                // 1920x1080 (2073600).
                return Long.compare((long) b.getWidth() * b.getHeight(), (long) a.getWidth() * a.getHeight());
            }
        });
        for (Size size : sizes) {
            int sizeLong = Math.max(size.getWidth(), size.getHeight());
            int sizeShort = Math.min(size.getWidth(), size.getHeight());
            // Both sides must fit: on a 1080x2340 screen, 2560x1440 fails because 2560 exceeds
            // 1920, while 1920x1080 passes.
            if (sizeLong <= maxLong && sizeShort <= maxShort) {
                return size;
            }
        }
        // nothing fits: the smallest size
        return sizes[sizes.length - 1];
    }
}
