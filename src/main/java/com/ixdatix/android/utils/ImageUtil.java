/*
 * Prepares local photos: one method reads how far a photo must be turned from its EXIF tag, and
 * the other decodes it at reduced size. The two are independent, and decoding does not apply the
 * rotation, so a caller must rotate the bitmap by readPictureDegree's result itself.
 */
package com.ixdatix.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Reads local photos for upload.
 */
public class ImageUtil {

    /**
     * Size, in pixels, that getimage scales photos down to fit (either way round).
     */
    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;

    /**
     * Returns how far the photo must be turned clockwise to stand upright (0, 90, 180 or 270),
     * from its EXIF orientation. Files without EXIF data give 0.
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Mirrored orientations and a missing tag fall to the default and give 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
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
            return 0;
        }
    }

    /**
     * Decodes the image file scaled down by the smallest whole factor that makes it fit 480 x 800
     * (either way round); decoders that only use powers of two may round the factor down.
     * Returns null if the file cannot be decoded.
     */
    public static Bitmap getimage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Long side is matched with 800 and short side with 480, so portrait and landscape photos
        // get the same factor. Example: 3000 x 4000 gives (4000+799)/800 = 5 and (3000+479)/480 =
        // 7, so the sample size is 7.
        int longSide = Math.max(options.outWidth, options.outHeight);
        int shortSide = Math.min(options.outWidth, options.outHeight);
        // Math.max(1, ...) covers a failed first pass: outWidth and outHeight are then -1 or 0,
        // the divisions give 0, and the second decode returns null.
        int sampleSize = Math.max(1, Math.max((longSide + MAX_HEIGHT - 1) / MAX_HEIGHT,
                (shortSide + MAX_WIDTH - 1) / MAX_WIDTH));
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
