package app.crop;

/**
 * Single error kind, reported through onCropError when cropImage fails for any reason.
 */
public enum CropError {
    CROP_ERROR
}
