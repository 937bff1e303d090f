package app.crop;

/**
 * Single error kind, reported through onError2 when cropImage fails for any reason.
 */
public enum CropError {
    CROP_ERROR
}
