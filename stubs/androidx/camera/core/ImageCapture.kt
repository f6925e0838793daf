// Stand-in for CameraX (androidx.camera.core.ImageCapture), which no registry here serves. A camera is a device: takePicture writes a small placeholder PNG instead of a photo, so that the project's code can run.
package androidx.camera.core

import android.graphics.Bitmap
import android.net.Uri
import android.util.Size
import android.view.Surface
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executor

/**
 * Takes pictures while bound to a camera. With no camera device here, a picture is a small
 * placeholder image (a vertical grey gradient with an orange block in its top-left third, so that
 * mirroring shows), sized in proportion to the target resolution.
 */
class ImageCapture private constructor(
    private val captureMode: Int,
    flashMode: Int,
    targetRotation: Int,
    private val targetResolution: Size?
) : UseCase() {

    /** FLASH_MODE_AUTO, FLASH_MODE_ON or FLASH_MODE_OFF. */
    var flashMode: Int = checkFlashMode(flashMode)
        set(value) {
            field = checkFlashMode(value)
        }

    /** Display rotation (Surface.ROTATION_*) the pictures are taken for. */
    var targetRotation: Int = targetRotation

    /**
     * Takes a picture and saves it to the options' file, then reports on [executor]: success with
     * the file's Uri, or an error when this use case is not bound or the file cannot be written.
     */
    fun takePicture(
        outputFileOptions: OutputFileOptions,
        executor: Executor,
        imageSavedCallback: OnImageSavedCallback
    ) {
        if (boundCamera == null) {
            executor.execute {
                imageSavedCallback.onError(ImageCaptureException("Not bound to a valid Camera [$this]", null))
            }
            return
        }
        val file = outputFileOptions.file
        val mirrored = outputFileOptions.metadata.isReversedHorizontal
        executor.execute {
            val failure = try {
                writePlaceholder(file, mirrored)
                null
            } catch (e: Exception) {
                e
            }
            if (failure == null) {
                imageSavedCallback.onImageSaved(OutputFileResults(Uri.fromFile(file)))
            } else {
                imageSavedCallback.onError(ImageCaptureException("Failed to write $file", failure))
            }
        }
    }

    private fun writePlaceholder(file: File, mirrored: Boolean) {
        val resolution = targetResolution ?: Size(480, 640)
        var w = resolution.width
        var h = resolution.height
        if (targetRotation == Surface.ROTATION_90 || targetRotation == Surface.ROTATION_270) {
            w = h.also { h = w }
        }
        // Shrinks so the longer side is at most 96 pixels.
        val scale = maxOf(1, (maxOf(w, h) + 95) / 96)
        // Unlike CameraX, which saves the sensor's photo, the size here follows the target: the
        // default 480x640 gives scale 7 and 68x91 pixels, or 91x68 at ROTATION_90.
        w = maxOf(1, w / scale)
        h = maxOf(1, h / scale)
        val pixels = IntArray(w * h)
        for (y in 0 until h) {
            val grey = 40 + 160 * y / maxOf(1, h - 1)
            for (x in 0 until w) {
                val marker = x < w / 3 && y < h / 3
                val color = if (marker) 0xFFFF8800.toInt() else (0xFF shl 24) or (grey shl 16) or (grey shl 8) or grey
                val targetX = if (mirrored) w - 1 - x else x
                pixels[y * w + targetX] = color
            }
        }
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
        file.absoluteFile.parentFile?.mkdirs()
        FileOutputStream(file).use { out ->
            val quality = if (captureMode == CAPTURE_MODE_MAXIMIZE_QUALITY) 100 else 90
            // PNG ignores the quality value, so both modes write the same file. CameraX saves a
            // JPEG.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, quality, out)) {
                throw java.io.IOException("PNG encoding failed for $file")
            }
        }
        bitmap.recycle()
    }

    /** Extra facts about a picture, such as whether it is mirrored left to right. */
    class Metadata {
        var isReversedHorizontal: Boolean = false
    }

    /** Where and how a picture is saved. */
    class OutputFileOptions internal constructor(
        internal val file: File,
        internal val metadata: Metadata
    ) {
        class Builder(private val file: File) {
            private var metadata = Metadata()

            fun setMetadata(metadata: Metadata): Builder {
                this.metadata = metadata
                return this
            }

            fun build(): OutputFileOptions = OutputFileOptions(file, metadata)
        }
    }

    /** Where a picture was saved. */
    class OutputFileResults internal constructor(val savedUri: Uri?)

    /** Told when a picture has been saved, or why it could not be. */
    interface OnImageSavedCallback {
        fun onImageSaved(outputFileResults: OutputFileResults)
        fun onError(exception: ImageCaptureException)
    }

    class Builder {
        private var captureMode = CAPTURE_MODE_MAXIMIZE_QUALITY
        private var flashMode = FLASH_MODE_OFF
        private var targetRotation = Surface.ROTATION_0
        private var targetResolution: Size? = null

        fun setCaptureMode(captureMode: Int): Builder {
            this.captureMode = captureMode
            return this
        }

        fun setFlashMode(flashMode: Int): Builder {
            this.flashMode = checkFlashMode(flashMode)
            return this
        }

        fun setTargetRotation(rotation: Int): Builder {
            targetRotation = rotation
            return this
        }

        fun setTargetResolution(resolution: Size): Builder {
            targetResolution = resolution
            return this
        }

        fun build(): ImageCapture = ImageCapture(captureMode, flashMode, targetRotation, targetResolution)
    }

    companion object {
        const val FLASH_MODE_AUTO = 0
        const val FLASH_MODE_ON = 1
        const val FLASH_MODE_OFF = 2
        const val CAPTURE_MODE_MAXIMIZE_QUALITY = 0

        private fun checkFlashMode(mode: Int): Int {
            require(mode == FLASH_MODE_AUTO || mode == FLASH_MODE_ON || mode == FLASH_MODE_OFF) {
                "Invalid flash mode: $mode"
            }
            return mode
        }
    }
}
