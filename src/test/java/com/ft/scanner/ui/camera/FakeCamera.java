// Stand-in for the phone's camera and its window surface, at the device's edge, for tests run
// with @Config(shadows = {FakeCamera.Device.class, FakeCamera.Session.class, FakeCamera.Reader.class,
// FakeCamera.Window.class}). Robolectric's camera2 shadows list the camera and open it; these add what
// a device does and those shadows leave out: a SurfaceView's surface is created once it is attached,
// a session callback with no Handler runs on the caller's looper (as the framework does), a preview
// request is kept as the camera's current one, and a still capture sends a JPEG of what the lens sees
// (scene) to the ImageReader that the request targets.
package com.ft.scanner.ui.camera;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.hardware.camera2.impl.CameraDeviceImpl;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraDeviceImpl;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Static state ties the fakes together, so install must run before each test to clear what an
 * earlier test left and to register camera "0" with the characteristics the app reads. The app's
 * ImageReader.newInstance goes through Reader, which records the reader's own surface in READERS.
 * When a still request reaches Session.capture, each target surface is looked up there, and every
 * reader found gets scene scaled to its size and encoded as JPEG. Reader.deliver keeps that JPEG
 * as the one pending picture and posts onImageAvailable to the listener's handler.
 * acquireNextImage then hands it out once, wrapped in a one-plane Still.
 */
public final class FakeCamera {
    /** What the lens sees; each still is this picture at the reader's size. */
    public static Bitmap scene;
    /** The last preview request the app made the camera repeat. */
    public static CaptureRequest repeating;
    /** The last still request. */
    public static CaptureRequest still;

    /** What the user does the moment a preview's surface is created, if anything. */
    public static Consumer<SurfaceView> onSurface;

    /**
     * Maps each reader's own surface to that reader. newInstance fills it, close and install empty
     * it, and capture uses it to tell which request targets are readers; any other surface, such
     * as a preview's, finds nothing and gets no picture.
     */
    private static final Map<Surface, ImageReader> READERS = new HashMap<>();

    private FakeCamera() {
    }

    /** A back camera "0" whose JPEG and preview size is 640x480. */
    public static void install(Bitmap seen) {
        install(seen, CameraCharacteristics.LENS_FACING_BACK);
    }

    /** The phone's only camera "0", facing the given way. */
    public static void install(Bitmap seen, int facing) {
        // These fields are static and outlive a test, so they are reset here; otherwise a request
        // or listener from an earlier test would still be seen.
        scene = seen;
        repeating = still = null;
        onSurface = null;
        READERS.clear();
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        // 0x21 is the HAL's BLOB format, which the framework reports as ImageFormat.JPEG
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(0x21, new Size(640, 480)).addOutputSize(new Size(640, 480)).build());
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        // The camera is registered under id "0", so an app that opens the first listed camera gets
        // this one.
        shadowOf(manager).addCamera("0", characteristics);
    }

    @Implements(SurfaceView.class)
    public static class Window extends ShadowSurfaceView {
        @RealObject
        private SurfaceView view;

        @Override
        @Implementation
        protected void onAttachedToWindow() {
            // Posting runs the callbacks once the looper next runs, after attaching has finished,
            // rather than inside onAttachedToWindow.
            view.post(() -> {
                // The list is copied so that a callback which adds or removes callbacks while
                // handling surfaceCreated does not break the loop.
                for (SurfaceHolder.Callback callback : new ArrayList<>(getFakeSurfaceHolder().getCallbacks())) {
                    callback.surfaceCreated(getFakeSurfaceHolder());
                }
                // Runs after every callback, so the user's action sees a view whose surface has
                // already been announced as created.
                if (onSurface != null) {
                    onSurface.accept(view);
                }
            });
        }
    }

    @Implements(value = CameraDeviceImpl.class, isInAndroidSdk = false)
    public static class Device extends ShadowCameraDeviceImpl {
        @Override
        @Implementation
        protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback, Handler handler)
                throws android.hardware.camera2.CameraAccessException {
            // With no Handler, the session callbacks are posted to the calling thread's looper, so
            // they run when the test idles that looper.
            super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(Looper.myLooper()));
        }
    }

    @Implements(value = CameraCaptureSessionImpl.class, isInAndroidSdk = false)
    public static class Session extends ShadowCameraCaptureSessionImpl {
        @Override
        @Implementation
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            // Only the latest preview request is kept; each call replaces the previous one, and
            // the call always reports sequence number 1.
            repeating = request;
            return 1;
        }

        @Override
        @Implementation
        protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            still = request;
            for (Surface target : request.getTargets()) {
                ImageReader reader = READERS.get(target);
                if (reader != null) {
                    Reader shadow = Shadow.extract(reader);
                    // The still always matches the reader's size, whatever the scene's size; for
                    // example, a 1280x960 scene sent to a 640x480 reader is scaled down to
                    // 640x480.
                    Bitmap frame = Bitmap.createScaledBitmap(scene, shadow.width, shadow.height, true);
                    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                    // Encoded at quality 90, so the bytes are a real JPEG that BitmapFactory can
                    // decode, not the raw pixels.
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
                    shadow.deliver(jpeg.toByteArray());
                }
            }
            return 1;
        }
    }

    /** A JPEG reader: one plane holding the encoded picture. */
    @Implements(ImageReader.class)
    public static class Reader {
        @RealObject
        private ImageReader reader;
        /**
         * Set only by newInstance; capture scales to this size and acquireNextImage reports it.
         */
        private int width;
        private int height;
        /**
         * Each reader has its own surface, and that surface is its key in READERS.
         */
        private final Surface surface = new Surface();
        private ImageReader.OnImageAvailableListener listener;
        private Handler handler;
        /**
         * Holds only one pending JPEG; a second deliver before acquireNextImage overwrites the
         * first.
         */
        private byte[] next;

        @Implementation
        protected static ImageReader newInstance(int width, int height, int format, int maxImages) {
            // Shadow.newInstanceOf builds the ImageReader without its real constructor, so none of
            // the framework's native reader is set up.
            ImageReader reader = Shadow.newInstanceOf(ImageReader.class);
            Reader shadow = Shadow.extract(reader);
            shadow.width = width;
            shadow.height = height;
            READERS.put(shadow.surface, reader);
            return reader;
        }

        @Implementation
        protected Surface getSurface() {
            return surface;
        }

        @Implementation
        protected void setOnImageAvailableListener(ImageReader.OnImageAvailableListener listener, Handler handler) {
            this.listener = listener;
            // A listener set without a handler is called on the caller's looper; clearing the
            // listener keeps whatever handler was passed, and deliver then posts nothing.
            this.handler = handler != null || listener == null ? handler : new Handler(Looper.myLooper());
        }

        @Implementation
        protected Image acquireNextImage() {
            final byte[] data = next;
            next = null;
            // The pending JPEG is handed out once: a second call with no new capture returns null.
            return data == null ? null : new Still(width, height, data);
        }

        @Implementation
        protected void close() {
            // Once closed, the reader is no longer found by capture, so later stills are not
            // delivered to it.
            READERS.remove(surface);
        }

        void deliver(byte[] jpeg) {
            next = jpeg;
            if (listener != null) {
                // The listener is taken at delivery time, so setting a different one before the
                // post runs does not redirect this picture.
                final ImageReader.OnImageAvailableListener current = listener;
                // Posted rather than called directly, so the app receives the image only after
                // capture has returned and the looper runs.
                handler.post(() -> current.onImageAvailable(reader));
            }
        }
    }

    /**
     * Reports the format JPEG and the reader's size; timestamp, transform and scaling mode are 0,
     * and close does nothing.
     */
    private static class Still extends Image {
        private final int width;
        private final int height;
        private final ByteBuffer data;

        Still(int width, int height, byte[] jpeg) {
            this.width = width;
            this.height = height;
            // ByteBuffer.wrap shares the byte array instead of copying it.
            this.data = ByteBuffer.wrap(jpeg);
        }

        @Override
        public int getFormat() {
            return ImageFormat.JPEG;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            return 0;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            // Every call returns a new Plane, but all of them hand back the same buffer, so a read
            // that moves its position carries over to the next getBuffer.
            return new Plane[]{new Plane() {
                @Override
                public int getRowStride() {
                    return 0;
                }

                @Override
                public int getPixelStride() {
                    return 0;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return data;
                }
            }};
        }

        @Override
        public void close() {
        }
    }
}
