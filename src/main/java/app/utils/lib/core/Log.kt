/*
 * Debug logging under one fixed tag.
 */
package app.utils.lib.core

object Log {
    /**
     * Goes to android.util.Log at debug level.
     */
    fun d(message: String) = android.util.Log.d("kiharu", message)
}
