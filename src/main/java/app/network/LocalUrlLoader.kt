/*
 * A Glide model loader for string addresses. It claims only the strings that ApiClient.localUrl
 * would rewrite, and hands the rewritten address, wrapped as a GlideUrl, to the
 * GlideUrl-to-InputStream loader that the factory gets from Glide.
 */
package app.network

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream

/** Lets Glide load the addresses on the app's image hosts from the server (ApiClient.localUrl). */
class LocalUrlLoader(private val urls: ModelLoader<GlideUrl, InputStream>) : ModelLoader<String, InputStream> {
    override fun buildLoadData(model: String, width: Int, height: Int, options: Options) =
        urls.buildLoadData(GlideUrl(ApiClient.localUrl(model)), width, height, options)

    /**
     * A string that the rewrite leaves unchanged, such as one not on a .example host, is left to
     * Glide's other loaders.
     */
    override fun handles(model: String) = ApiClient.localUrl(model) != model

    class Factory : ModelLoaderFactory<String, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory) =
            LocalUrlLoader(multiFactory.build(GlideUrl::class.java, InputStream::class.java))

        override fun teardown() {}
    }
}
