/*
 * Supplies PictureSelector with one shared Glide-based ImageEngine. Plain, folder and grid loads
 * go straight into their ImageView, the thumbnails at fixed pixel sizes. The preview load decodes
 * a bitmap into a custom target that drives the caller's loading callback and decides which of two
 * views shows the picture.
 */
package app.core.scanner.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * Settings shared by the PictureSelector screens.
 */
public class PictureOptions {

    /**
     * Stateless, so one instance serves every screen.
     */
    private static final ImageEngine IMAGE_ENGINE = new GlideEngine();

    /**
     * The image loader PictureSelector uses for its album, grid and preview pictures.
     */
    public static ImageEngine getImageEngine() {
        return IMAGE_ENGINE;
    }

    /**
     * Loads every PictureSelector picture with Glide.
     */
    private static class GlideEngine implements ImageEngine {

        @Override
        public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
            // No size or crop is forced, so Glide sizes the picture to the view.
            Glide.with(context).load(url).into(imageView);
        }

        /**
         * Preview picture. A long picture goes to longImageView, which can scroll through it;
         * any other goes to imageView. The callback shows loading until the bitmap is ready.
         */
        @Override
        public void loadImage(@NonNull Context context, @NonNull String url, @NonNull final ImageView imageView,
                              final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
            // asBitmap is needed because the long-picture check and SubsamplingScaleImageView both
            // work on a Bitmap.
            Glide.with(context).asBitmap().load(url).into(new ImageViewTarget<Bitmap>(imageView) {
                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    // Each callback step checks for null, since PictureSelector may pass none.
                    if (callback != null) {
                        callback.onShowLoading();
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    if (callback != null) {
                        callback.onHideLoading();
                    }
                }

                @Override
                protected void setResource(@Nullable Bitmap resource) {
                    // Loading is hidden before the null check, so a null result still ends the
                    // spinner.
                    if (callback != null) {
                        callback.onHideLoading();
                    }
                    if (resource == null) {
                        return;
                    }
                    // The library's ratio rule decides; exactly one of the two views is left
                    // visible.
                    boolean longImg = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                    longImageView.setVisibility(longImg ? View.VISIBLE : View.GONE);
                    imageView.setVisibility(longImg ? View.GONE : View.VISIBLE);
                    if (longImg) {
                        longImageView.setQuickScaleEnabled(true);
                        longImageView.setZoomEnabled(true);
                        longImageView.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
                        longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                        // The state centres on (0,0) at scale 0, so the view opens at its minimum
                        // scale showing the picture's top, not its middle.
                        longImageView.setImage(ImageSource.cachedBitmap(resource),
                                new ImageViewState(0, new PointF(0, 0), 0));
                    } else {
                        imageView.setImageBitmap(resource);
                    }
                }
            });
        }

        @Override
        public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
            // Album covers load as 180 by 180 px center-cropped thumbnails, so large originals are
            // never decoded at full size.
            Glide.with(context).load(url).override(180, 180).centerCrop().into(imageView);
        }

        @Override
        public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
            // Grid cells use 200 by 200 px, likewise center-cropped to fill the square cell.
            Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
        }
    }
}
