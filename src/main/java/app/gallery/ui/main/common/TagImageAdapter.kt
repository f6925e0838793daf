/*
 * Binds a list of strings to item_tag_image rows. A non-empty string starts a request built from
 * it, configured by two further calls and aimed at the holder's mImage. An empty string makes
 * Glide clear whatever mImage was loading or showing.
 */
package app.gallery.ui.main.common

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import app.gallery.R
import uce7cuc058uc058ucd94.uc0c1ucd94uce7cuc0c1uce7cucd94uce7c.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.uc0c1uc0c1ucd94ucd94uc058uc058uc0c1
import uce7cuc058uc058ucd94.uc0c1ucd94uce7cuc0c1uce7cucd94uce7c.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.uc0c1ucd94uce7cuc0c1uce7cucd94uce7c
import uce7cuc058uc058ucd94.uce7cuce7cuc058uce7cuc0c1ucd94.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058
import uce7cuc058uc058ucd94.uce7cuce7cuc058uce7cuc0c1ucd94.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.ucd94uc058uc0c1uc058uc058uce7cuce7cucd94ucd94

class TagImageAdapter :
    ucd94uc058uc0c1uc058uc058uce7cuce7cucd94ucd94<String, BaseViewHolder>(R.layout.item_tag_image) {
    public override fun 상칼칼쁘(holder: BaseViewHolder, item: String) {
        // An empty string clears the holder's image instead of loading one.
        if (!TextUtils.isEmpty(item)) {
            // A new request is made on every bind, so nothing carries over from the string a
            // recycled holder showed before.
            val request: uc0c1uc0c1ucd94ucd94uc058uc058uc0c1 = uc0c1ucd94uce7cuc0c1uce7cucd94uce7c.칼상추쁘칼상칼().상추상상추추추(item)
            request.쁘칼추추상()
            request.칼쁘쁘추(uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058(5))
            // The target view is handed over only after the two configuring calls.
            request.칼칼쁘칼상추(holder.getView<ImageView>(R.id.mImage))
        } else {
            // Without this, a recycled holder bound to an empty string would keep, or later
            // receive, the previous row's image.
            Glide.with(holder.itemView).clear(holder.getView<View>(R.id.mImage))
        }
    }
}
