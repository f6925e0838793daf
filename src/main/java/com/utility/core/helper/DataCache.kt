/*
 * Keeps lists as Gson JSON in the preferences store, one key per list; reading yields an empty
 * list when Gson returns null, and a put replaces the list.
 */
package com.utility.core.helper

import app.data.core.core.core.PrefsStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Lists kept as JSON in the preferences store. */
object DataCache {
    fun getInstance() = this

    inline fun <reified T> getDataList(key: String): MutableList<T> =
        Gson().fromJson<MutableList<T>>(PrefsStore.getString(key), object : TypeToken<MutableList<T>>() {}.type) ?: ArrayList()

    fun <T> putDataList(key: String, list: List<T>) = PrefsStore.putString(key, Gson().toJson(list))
}
