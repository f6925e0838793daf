/*
 * Each getImageInfo call makes a new ImageRequest. load builds the Glide request on the
 * application context, and into does nothing until load has run, because the request stays null
 * before then.
 */
package app.imageloader.lib

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import android.graphics.drawable.Drawable
import com.mainapp.base.application.AppController

/** Shows a picture by its address: getImageInfo(url), then load(), then into(view). */
object UrlImageLoader {
    fun getInstance() = this

    fun getImageInfo(url: String) = ImageRequest(url)

    class ImageRequest(private val url: String) {
        private var request: RequestBuilder<Drawable>? = null

        fun load() = apply { request = Glide.with(AppController.appContext()).load(url) }

        fun into(view: ImageView) {
            request?.into(view)
        }
    }
}
