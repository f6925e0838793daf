/*
 * Outcomes a compression reports; onSuccess may receive a null file.
 */
package compressor.image.core

import java.io.File

interface CompressCallback {
    fun onSuccess(file: File?)
    fun onCancel()
    fun onError(e: Throwable)
}
