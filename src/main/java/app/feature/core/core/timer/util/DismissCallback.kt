package app.feature.core.core.timer.util

import com.google.gson.Gson

object DismissCallback {
    private val gson = Gson()

    fun gson() = gson
}
