// Stand-in for the obfuscated Glide-like entry point uce7cuc058uc058ucd94.uc058uce7cucd94uc058uce7cuc0c1ucd94uce7cucd94.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.ucd94uc058uc0c1uc058uc058uce7cuce7cucd94ucd94, which no registry here serves; it delegates to Glide.
package uce7cuc058uc058ucd94.uc058uce7cucd94uc058uce7cuc0c1ucd94uce7cucd94.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import uce7cuc058uc058ucd94.uc058uce7cucd94uc058uce7cuc0c1ucd94uce7cucd94.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.uc0c1uc058uc058uc058.ucd94uce7cucd94uce7cuc058_2

/**
 * [추칼추쁘쁘쁘쁘상상칼] (Context) gives a loader bound to that context; on the loader,
 * [추칼추쁘쁘쁘쁘상상칼] (Drawable) or [상쁘상칼추상칼상] (String) picks the image, [쁘쁘추칼칼상추칼상쁘]
 * applies options and [추추쁘칼쁘쁘상칼] shows the image in an ImageView.
 */
class ucd94uc058uc0c1uc058uc058uce7cuce7cucd94ucd94 private constructor(
    private val requestManager: RequestManager,
    private val request: RequestBuilder<Drawable>?
) {

    /** Loads [drawable]. */
    fun 추칼추쁘쁘쁘쁘상상칼(drawable: Drawable?): ucd94uc058uc0c1uc058uc058uce7cuce7cucd94ucd94 = ucd94uc058uc0c1uc058uc058uce7cuce7cucd94ucd94(requestManager, requestManager.load(drawable))

    /** Loads the image at [url] (a path, file or network address). */
    fun 상쁘상칼추상칼상(url: String?): ucd94uc058uc0c1uc058uc058uce7cuce7cucd94ucd94 = ucd94uc058uc0c1uc058uc058uce7cuce7cucd94ucd94(requestManager, requestManager.load(url))

    /** Applies [options] to the image picked before. */
    fun 쁘쁘추칼칼상추칼상쁘(options: ucd94uce7cucd94uce7cuc058_2): ucd94uc058uc0c1uc058uc058uce7cuce7cucd94ucd94 =
        ucd94uc058uc0c1uc058uc058uce7cuce7cucd94ucd94(requestManager, requireRequest().apply(options.requestOptions))

    /** Shows the image picked before in [imageView]. */
    fun 추추쁘칼쁘쁘상칼(imageView: ImageView) {
        requireRequest().into(imageView)
    }

    private fun requireRequest(): RequestBuilder<Drawable> =
        request ?: throw IllegalStateException("No image chosen: load a Drawable or an address first")

    companion object {
        /** A loader bound to [context]'s lifecycle. */
        @JvmStatic
        fun 추칼추쁘쁘쁘쁘상상칼(context: Context): ucd94uc058uc0c1uc058uc058uce7cuce7cucd94ucd94 = ucd94uc058uc0c1uc058uc058uce7cuce7cucd94ucd94(Glide.with(context), null)
    }
}
