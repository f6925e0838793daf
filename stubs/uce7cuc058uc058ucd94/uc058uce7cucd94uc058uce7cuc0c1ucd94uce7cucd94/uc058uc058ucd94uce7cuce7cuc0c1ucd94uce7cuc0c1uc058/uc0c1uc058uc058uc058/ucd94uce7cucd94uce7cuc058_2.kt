// Stand-in for the obfuscated request options uce7cuc058uc058ucd94.uc058uce7cucd94uc058uce7cuc0c1ucd94uce7cucd94.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.uc0c1uc058uc058uc058.ucd94uce7cucd94uce7cuc058_2 (a Glide RequestOptions-like builder), which no registry here serves.
package uce7cuc058uc058ucd94.uc058uce7cucd94uc058uce7cuc0c1ucd94uce7cucd94.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.uc0c1uc058uc058uc058

import androidx.annotation.DrawableRes
import com.bumptech.glide.request.RequestOptions

/**
 * Display options for an image request: [쁘칼추쁘칼상추칼추] crops the image to fill the view,
 * [상상상칼] sets the image shown when loading fails, [칼추추추칼상칼추추쁘] the one shown while loading.
 */
class ucd94uce7cucd94uce7cuc058_2 {

    internal var requestOptions = RequestOptions()
        private set

    /** Scales the image to fill the target and crops what overflows (centre crop). */
    fun 쁘칼추쁘칼상추칼추(): ucd94uce7cucd94uce7cuc058_2 {
        requestOptions = requestOptions.centerCrop()
        return this
    }

    /** Shows [resourceId] when the image cannot be loaded. */
    fun 상상상칼(@DrawableRes resourceId: Int): ucd94uce7cucd94uce7cuc058_2 {
        requestOptions = requestOptions.error(resourceId)
        return this
    }

    /** Shows [resourceId] while the image is loading. */
    fun 칼추추추칼상칼추추쁘(@DrawableRes resourceId: Int): ucd94uce7cucd94uce7cuc058_2 {
        requestOptions = requestOptions.placeholder(resourceId)
        return this
    }
}
