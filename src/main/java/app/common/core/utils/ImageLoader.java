/*
 * Warms Glide's caches ahead of display; Glide.with(activity) ties the preload to that activity's
 * lifecycle.
 */
package app.common.core.utils;

import android.app.Activity;

import com.bumptech.glide.Glide;

/**
 * Glide image loading.
 */
public class ImageLoader {

    /**
     * Loads the picture at path into Glide's caches without showing it anywhere, so a view that
     * shows it next finds it ready.
     */
    public static void loadImage(Activity activity, String path) {
        Glide.with(activity).load(path).preload();
    }
}
