// Stand-in for the obfuscated image request uce7cuc058uc058ucd94.uc0c1ucd94uce7cuc0c1uce7cucd94uce7c.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.uc0c1uc0c1ucd94ucd94uc058uc058uc0c1, which no registry here serves; the request is carried out by Glide.
package uce7cuc058uc058ucd94.uc0c1ucd94uce7cuc0c1uce7cucd94uce7c.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions

/**
 * One image request: [쁘칼추추상] crops the image to fill the view, [칼쁘쁘추] adds request options
 * (such as rounded corners), and [칼칼쁘칼상추] loads the image into an ImageView.
 */
class uc0c1uc0c1ucd94ucd94uc058uc058uc0c1 internal constructor(private val url: String?) {

    private var centerCrop = false
    private var options = RequestOptions()

    /** Scales the image to fill the target and crops what overflows (centre crop). */
    fun 쁘칼추추상(): uc0c1uc0c1ucd94ucd94uc058uc058uc0c1 {
        centerCrop = true
        return this
    }

    /** Adds [requestOptions] to this request; later options win where they overlap. */
    fun 칼쁘쁘추(requestOptions: RequestOptions): uc0c1uc0c1ucd94ucd94uc058uc058uc0c1 {
        options = options.apply(requestOptions)
        return this
    }

    /** Loads the image into [imageView]. */
    @Suppress("UNCHECKED_CAST")
    fun 칼칼쁘칼상추(imageView: ImageView) {
        var finalOptions = options
        if (centerCrop) {
            // Centre crop runs first, then any bitmap transformation the options carry (for
            // example rounded corners), so both apply instead of one replacing the other.
            val extra = finalOptions.transformations[Bitmap::class.java] as Transformation<Bitmap>?
            finalOptions = if (extra != null) {
                finalOptions.transform(CenterCrop(), extra)
            } else {
                finalOptions.centerCrop()
            }
        }
        Glide.with(imageView).load(url).apply(finalOptions).into(imageView)
    }
}
