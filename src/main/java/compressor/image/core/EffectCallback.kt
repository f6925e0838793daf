package compressor.image.core

import java.io.File

interface EffectCallback {
    fun onSuccess(file: File?)
    fun onCancel()
    fun onError(e: Throwable)
}
