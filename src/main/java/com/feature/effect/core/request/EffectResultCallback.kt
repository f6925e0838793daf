package com.feature.effect.core.request

/** The outcome of an effect request: the result picture's path, or a failure. */
interface EffectResultCallback {
    /**
     * The path names the saved result file, beside the picture that was sent.
     */
    fun onSuccess(path: String)
    fun onFailure()
}
