package app.data.core.core.core

import android.content.Context
import android.content.SharedPreferences
import com.mainapp.base.application.AppController

/**
 * The app's one preferences store: every part reads and writes its flags, token, phone and
 * settings here, so a value written in one place is seen in all the others.
 */
object PrefsStore {
    /**
     * Set by forContext; until then the application context from AppController is used.
     */
    private var context: Context? = null
    /**
     * Opened on first use and kept until refresh clears it.
     */
    private var cached: SharedPreferences? = null

    private val sp: SharedPreferences
        get() = cached ?: (context ?: AppController.appContext())
            .getSharedPreferences("app_prefs", Context.MODE_PRIVATE).also { cached = it }

    fun getInstance() = this

    /** Every group of settings lives in the same store. */
    fun prefs(name: String) = this

    /**
     * Keeps the application context, so no activity is held. A context set after the first read is
     * only used after refresh.
     */
    fun forContext(context: Context) = apply { this.context = context.applicationContext }

    /** Drops the cached file handle, so the next read opens the store again. */
    fun refresh() {
        cached = null
    }

    /**
     * A missing key and a stored null both read as an empty string.
     */
    fun getString(key: String): String = sp.getString(key, null) ?: ""

    /**
     * apply writes in the background; a null value removes the key.
     */
    fun putString(key: String, value: String?) = sp.edit().putString(key, value).apply()

    fun getBoolean(key: String, default: Boolean = false) = sp.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun getInt(key: String, default: Int = 0) = sp.getInt(key, default)

    fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    /** Reads a value of the type of [default]. */
    fun get(key: String, default: Any): Any = when (default) {
        is Boolean -> getBoolean(key, default)
        is Int -> getInt(key, default)
        is Long -> sp.getLong(key, default)
        is Float -> sp.getFloat(key, default)
        else -> sp.getString(key, null) ?: default
    }

    /**
     * Any other type is stored as its toString, and get reads it back as a String; null removes
     * the key.
     */
    fun put(key: String, value: Any?) {
        when (value) {
            is Boolean -> putBoolean(key, value)
            is Int -> putInt(key, value)
            is Long -> sp.edit().putLong(key, value).apply()
            is Float -> sp.edit().putFloat(key, value).apply()
            else -> putString(key, value?.toString())
        }
    }
}
