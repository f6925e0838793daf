/*
 * Reads the turn a photo's EXIF data asks for and rotates a bitmap by an angle, so a caller can
 * set a picture upright.
 */
package com.common.base.utils

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import java.io.IOException

object BitmapUtils {
    /** The turn that the picture's EXIF orientation asks for, in degrees. */
    fun readPictureDegree(path: String): Int = try {
        // Only the three plain turns map to degrees; mirrored, unknown or missing orientations
        // give 0.
        when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    } catch (e: IOException) {
        // An unreadable file is treated as not turned.
        0
    }

    /**
     * The full source is drawn through the matrix with filtering; a 90 or 270 turn swaps width and
     * height.
     */
    fun rotateBitmap(bitmap: Bitmap, degree: Int): Bitmap = Bitmap.createBitmap(
        bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degree.toFloat()) }, true
    )
}
