package com.feature.effect.core.request

import app.network.ApiClient
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.File
import java.io.IOException
import kotlin.concurrent.thread

/**
 * Sends a picture to the server's effect service (POST api/effect, the picture as the body) and
 * keeps the picture that comes back beside the one sent. [targetAge] is -1 when the feature has
 * none. Runs off the main thread; the callbacks are called there.
 */
class EffectRequest {
    fun start(
        type: Int, imagePath: String, secondPath: String, template: String, targetAge: Int,
        effect: String, result: EffectResultCallback
    ) {
        // One new thread per call; the callback runs on it, not on the main thread.
        thread {
            try {
                val url = HttpUrl.get(ApiClient.baseUrl() + "api/effect").newBuilder()
                    .addQueryParameter("type", type.toString())
                    .addQueryParameter("effect", effect)
                    .addQueryParameter("age", targetAge.toString())
                    .build()
                val image = File(imagePath)
                val request = Request.Builder().url(url)
                    .post(RequestBody.create(MediaType.get("image/jpeg"), image)).build()
                // use closes the response on every path, the early failure return included.
                OkHttpClient().newCall(request).execute().use { response ->
                    val body = response.body()
                    if (!response.isSuccessful || body == null) {
                        result.onFailure()
                        return@thread
                    }
                    // The millisecond timestamp gives each result its own file beside the sent
                    // picture.
                    val out = File(image.parentFile, "effect_${System.currentTimeMillis()}.png")
                    out.writeBytes(body.bytes())
                    result.onSuccess(out.path)
                }
            } catch (e: IOException) {
                result.onFailure()
            }
        }
    }
}
