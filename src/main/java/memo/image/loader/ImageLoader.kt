package memo.image.loader

import android.content.Context
import com.bumptech.glide.Glide

/** Loads images through Glide. */
object ImageLoader {
    /**
     * Glide ties each request to the lifecycle of the context it is given.
     */
    fun with(context: Context) = Glide.with(context)
}
