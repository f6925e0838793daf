package compressor.image.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.concurrent.thread

/**
 * Shrinks a picture before it is sent: the longer side down to 1280 px at most, written again as
 * a JPEG of quality 100 - 10 × mode into the cache folder. The work runs off the main thread and
 * the callback is called there.
 */
class ImageCompressor private constructor(private val context: Context, private val source: File) {
    private var mode = 0

    fun setMode(mode: Int) = apply { this.mode = mode }

    fun execute(callback: CompressCallback) {
        thread {
            try {
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeFile(source.path, bounds)
                var sampleSize = 1
                // Halves by powers of two until the longer side fits. For example, 4000 px needs a
                // sample size of 4, which gives 1000 px. If the bounds cannot be read, the loop
                // does not run and the decode below fails.
                while (maxOf(bounds.outWidth, bounds.outHeight) / sampleSize > 1280) sampleSize *= 2
                val bitmap = BitmapFactory.decodeFile(source.path, BitmapFactory.Options().apply { inSampleSize = sampleSize })
                    ?: throw IOException("Cannot decode ${source.path}")
                // A timestamp in the name gives each call its own file, and nothing here removes
                // it.
                val out = File(context.cacheDir, "compressed_${System.currentTimeMillis()}.jpg")
                // mode must stay within 0..10 so the quality stays within 0..100. For example,
                // mode 2 gives 80.
                FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100 - 10 * mode, it) }
                callback.onSuccess(out)
            } catch (e: IOException) {
                callback.onError(e)
            }
        }
    }

    companion object {
        fun create(context: Context, file: File) = ImageCompressor(context, file)
    }
}
