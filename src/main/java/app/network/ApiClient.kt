package app.network

import app.data.core.core.core.PrefsStore
import app.data.remote.api.ApiService
import com.mainapp.base.application.AppController
import com.ys.memo.kiharu.R
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the client for the app's server. The server's address is a setting: the preferences
 * key "api_base_url", else the string resource api_base_url.
 */
class ApiClient(val serviceType: Int) {

    /**
     * Retrofit rejects a base URL whose path does not end in '/'.
     */
    fun create(): ApiService = Retrofit.Builder()
        .baseUrl(baseUrl())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    fun createService() = create()

    companion object {
        // Read on every call, so a changed preference applies to clients built and addresses
        // mapped afterwards.
        fun baseUrl(): String = PrefsStore.getString("api_base_url")
            .ifEmpty { AppController.appContext().getString(R.string.api_base_url) }

        /** Points an address on a host under ".example" (the app's image hosts) at the server. */
        fun localUrl(url: String): String =
            Regex("^https?://[^/]+\\.example/").replace(url, baseUrl())
    }
}
