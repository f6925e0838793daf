/*
 * Hands out one shared Gson instance, created once with default settings.
 */
package app.feature.core.core.timer.util

import com.google.gson.Gson

object GsonProvider {
    private val gson = Gson()

    fun gson() = gson
}
