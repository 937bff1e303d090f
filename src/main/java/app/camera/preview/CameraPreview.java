/*
 * Shows a camera2 preview on its own surface and takes JPEG stills that are rotated, saved to a
 * file and reported by path. The constructor picks lens ids and prefers a back-facing one;
 * setPreviewSize must come before openCamera, which sizes the JPEG ImageReader from the preview
 * dimensions. Opening is asynchronous: onOpened builds a session holding the holder and reader
 * surfaces, and onConfigured starts the repeating preview. takePicture sends one still request to
 * the reader, decodes and saves it on an RxJava io thread, and calls back on the main thread,
 * while the preview stops once the capture completes.
 */
package app.camera.preview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.text.TextUtils;
import android.util.Size;
import android.view.Surface;

import androidx.annotation.NonNull;

import app.geometry.ImageUtils;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;

public class CameraPreview extends AspectRatioSurfaceView {

    /**
     * Zero until setPreviewSize runs; openCameraAndCreateReader sizes the JPEG reader from these,
     * so they must be set first.
     */
    private int previewWidth, previewHeight;

    private String frontCameraId;
    private String backCameraId;
    /**
     * Lens that openCamera and switchCamera open; takePicture compares it with frontCameraId to
     * choose rotation and mirroring.
     */
    private String currentCameraId;

    private CameraManager cameraManager;
    private CameraDevice cameraDevice;
    private ImageReader imageReader;
    /**
     * Preview request builder shared by the session callback and the flash methods, so a flash
     * mode written here stays in later repeating requests until a new session rebuilds it.
     */
    private CaptureRequest.Builder requestBuilder;
    private CameraCaptureSession captureSession;
    private CaptureRequest captureRequest;
    /**
     * True after a successful turnOnFlash. Reopening the camera builds a fresh preview request
     * without the torch setting, but this flag keeps its value.
     */
    private boolean flashOn;

    public CameraPreview(Context context) {
        super(context);
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        findCameraIds();
    }

    @SuppressLint("MissingPermission")
    private void openFrontCamera() throws CameraAccessException {
        cameraManager.openCamera(frontCameraId, cameraStateCallback, null);
    }

    private final CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice cameraDevice) {
            // Stored before the session is built, since createPreviewSession reads cameraDevice.
            CameraPreview.this.cameraDevice = cameraDevice;
            try {
                createPreviewSession();
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice cameraDevice) {

        }

        @Override
        public void onError(@NonNull CameraDevice cameraDevice, int error) {

        }
    };

    private void createPreviewSession() throws CameraAccessException {
        Surface surface = getHolder().getSurface();
        requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
        requestBuilder.addTarget(surface);

        // The repeating preview targets only the holder surface, but the reader surface is also
        // listed in the session so takePicture can aim a still at it without reconfiguring.
        List<Surface> surfaces = new LinkedList<>();
        surfaces.add(imageReader.getSurface());
        surfaces.add(surface);
        cameraDevice.createCaptureSession(surfaces, sessionStateCallback, null);
    }

    private final CameraCaptureSession.StateCallback sessionStateCallback = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(@NonNull CameraCaptureSession session) {
            captureSession = session;
            captureRequest = requestBuilder.build();
            try {
                captureSession.setRepeatingRequest(captureRequest, null, null);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onConfigureFailed(@NonNull CameraCaptureSession session) {

        }
    };

    /**
     * Returns null only for an empty array. preferredRatio is height over width, while each option
     * is taken as width over height, so a portrait 1080 by 1920 view (1.78) matches landscape
     * sensor sizes. Example with 1920x1080, 1280x720 and 640x480: 640x480 (1.33) is skipped as
     * 0.44 off, and 1920x1080 wins with a height gap of 840 against 1200.
     */
    private Size chooseOptimalSize(@NonNull Size[] choices, int width, int height) {
        double preferredRatio = height / (double) width;
        Size currentOptimalSize = null;
        double minHeightDiff = Double.MAX_VALUE;
        // Among sizes within 0.1 of the preferred ratio, picks the one with the closest height
        for (Size option : choices) {
            double ratio = (double) option.getWidth() / option.getHeight();
            double diff = Math.abs(ratio - preferredRatio);
            if (diff > 0.1)
                continue;
            if (Math.abs(option.getHeight() - height) < minHeightDiff) {
                currentOptimalSize = option;
                minHeightDiff = Math.abs(option.getHeight() - height);
            }
        }
        // Fallback to the closest height if none fits the required aspect ratio
        if (currentOptimalSize == null) {
            minHeightDiff = Double.MAX_VALUE;
            for (Size option : choices) {
                if (Math.abs(option.getHeight() - height) < minHeightDiff) {
                    currentOptimalSize = option;
                    minHeightDiff = Math.abs(option.getHeight() - height);
                }
            }
        }
        return currentOptimalSize;
    }

    /**
     * Records a front and a back id and stops as soon as both are known. Any exception ends the
     * scan quietly and keeps the ids found so far; with no back lens, currentCameraId stays the
     * first listed id.
     */
    private void findCameraIds() {
        try {
            for (String id: cameraManager.getCameraIdList()) {
                // The first listed lens is used until a back-facing one is found.
                if (currentCameraId == null) {
                    currentCameraId = id;
                }
                CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(id);
                Integer facing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);

                if (facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    frontCameraId = id;
                    StreamConfigurationMap characteristics;
                    characteristics = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    // Breaks only once both ids are set, so a back lens listed later can still
                    // take over currentCameraId.
                    if (!TextUtils.isEmpty(backCameraId)) {
                        break;
                    }
                } else if (facing == CameraCharacteristics.LENS_FACING_BACK) {
                    backCameraId = id;
                    currentCameraId = id;
                    if (!TextUtils.isEmpty(frontCameraId)) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @SuppressLint("MissingPermission")
    private void openCameraAndCreateReader() throws CameraAccessException {
        cameraManager.openCamera(currentCameraId, cameraStateCallback, null);
        // maxImages is 1, and takePicture closes each image right after copying it so the next
        // still can be acquired. With a null handler, onOpened is posted to the calling thread's
        // looper, so on such a thread the reader exists before createPreviewSession reads it.
        imageReader = ImageReader.newInstance(previewWidth, previewHeight, ImageFormat.JPEG, 1);
    }


    /**
     * Rotates first, then flips horizontally when mirror is set. On OutOfMemoryError the input
     * comes back unrotated; otherwise the input is recycled whenever a new bitmap was made, so
     * callers must use only the returned one.
     */
    private Bitmap rotateAndMirror(int degree, Bitmap bitmap, boolean mirror) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        if (mirror)
            matrix.postScale(-1, 1);
        Bitmap result = null;
        try {
            result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError oom) {
        }
        if (result == null)
            result = bitmap;
        if (bitmap != result)
            bitmap.recycle();
        return result;
    }

    public CameraCharacteristics getCurrentCharacteristics() {
        try {
            // Returns null when the characteristics cannot be read.
            return cameraManager.getCameraCharacteristics(currentCameraId);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressLint("MissingPermission")
    public void switchCamera() {
        try {
            // Closes the session and device but keeps imageReader, so the reopened lens reuses the
            // same reader size and onOpened builds a new session around it.
            closeSession();
            // Switch between front and back on the main Camera
            if (currentCameraId.equalsIgnoreCase(backCameraId)) {
                currentCameraId = frontCameraId;
            } else {
                currentCameraId = backCameraId;
            }
            // Reopen with the other camera
            cameraManager.openCamera(currentCameraId, cameraStateCallback, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike closeSession, this also closes and clears the reader, so openCamera, which recreates
     * it, must run before another preview or takePicture.
     */
    public void release(){
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }
    
    public boolean isUsingBackCamera() {
        // Exact, case-sensitive comparison, unlike the case-insensitive checks in switchCamera and
        // takePicture.
        return this.currentCameraId.equals(backCameraId);
    }

    public int getCurrentCameraType() {
        return 0;
    }

    public void closeSession() {
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
    }

    /**
     * Also fixes the surface buffer to these dimensions and lays the view out at this ratio; call
     * it before openCamera so the reader gets the same size.
     */
    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
        this.setAspectRatio(previewWidth, previewHeight);
    }

    public void takePicture(final PictureCallback pictureCallback) {
        try {
            // Registered before the still is requested, and removed after the first image it
            // acquires, so each call yields at most one callback.
            imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(final ImageReader reader) {
                    // Decoding, rotating and saving run on the RxJava io scheduler, not on the
                    // thread that delivers reader callbacks.
                    io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {
                            Image image = reader.acquireNextImage();

                            if (image != null) {
                                imageReader.setOnImageAvailableListener(null, null);
                                // A JPEG image has a single plane holding the compressed bytes;
                                // copying them out lets the image close at once, freeing the
                                // reader's only slot before the slow decode.
                                ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                                byte[] data = new byte[buffer.remaining()];
                                buffer.get(data);
                                image.close();
                                Bitmap photo = BitmapFactory.decodeByteArray(data, 0, data.length);
                                String path;
                                // The branch matching frontCameraId rotates by -90 and mirrors. The
                                // other branch rotates by 90 without mirroring.
                                if(currentCameraId.equalsIgnoreCase(frontCameraId))
                                    path = ImageUtils.saveBitmapToDefaultDir(rotateAndMirror(-90, photo, true));
                                else
                                    path = ImageUtils.saveBitmapToDefaultDir(rotateAndMirror(90, photo, false));
                                // The saved path is handed back on the main thread.
                                io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                                    @Override
                                    public void run() {
                                        pictureCallback.onPictureTaken(path);
                                    }
                                });
                            }
                        }
                    });
                }
            }, null);
            // Without a session the listener stays registered, but no still is requested.
            if (captureSession != null) {
                final CaptureRequest.Builder captureBuilder =
                        captureSession.getDevice().createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
                if (flashOn) {
                    // Auto flash for the still only when turnOnFlash last succeeded; otherwise the
                    // still template's own exposure mode applies.
                    captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                }
                captureBuilder.addTarget(imageReader.getSurface());
                CameraCaptureSession.CaptureCallback CaptureCallback
                        = new CameraCaptureSession.CaptureCallback() {

                    @Override
                    public void onCaptureStarted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, long timestamp, long frameNumber) {
                        super.onCaptureStarted(session, request, timestamp, frameNumber);
                    }

                    @Override
                    public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
                        super.onCaptureCompleted(session, request, result);
                        Long timestamp = result.get(CaptureResult.SENSOR_TIMESTAMP);
                        io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Stops the repeating preview once the still is done; it stays
                                    // stopped until a new repeating request is set, as
                                    // onConfigured and the flash methods do.
                                    captureSession.stopRepeating();
                                } catch (CameraAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                };
                captureSession.capture(captureBuilder.build(), CaptureCallback, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void turnOffFlash(){
        flashOn = false;
        // flashOn is cleared even if updating the repeating request throws. turnOnFlash sets it
        // only after the request succeeds. Without a configured session there is no request.
        if (captureSession == null) return;
        // Written into the shared preview builder, so the mode stays in every later repeating
        // request until the session is rebuilt.
        requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
        try {
            captureSession.setRepeatingRequest(requestBuilder.build(), null, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    public void turnOnFlash(){
        // The torch stays lit during preview. takePicture uses flashOn to request auto flash for
        // the still. Without a configured session the flash stays off.
        if (captureSession == null) return;
        requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
        try {
            captureSession.setRepeatingRequest(requestBuilder.build(), null, null);
            flashOn = true;
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    public void openCamera(){
        try {
            // Opens currentCameraId; the preview appears only after onOpened and then onConfigured
            // run. Access errors are only printed.
            openCameraAndCreateReader();
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the saved file path from takePicture, on the main thread.
     */
    public interface PictureCallback {
        public void onPictureTaken(String imagePath);
    }
}
