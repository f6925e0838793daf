/*
 * Binds each WallpaperCategory to an item_category row. It writes the name into mTitle and colours
 * that title by the selected flag: the resolved cyan_700 colour when selected, grey #999999
 * otherwise.
 */
package app.gallery.ui.main.common

import android.graphics.Color

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import app.gallery.R
import uce7cuc058uc058ucd94.uce7cuce7cuc058uce7cuc0c1ucd94.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.ucd94uc058uc0c1uc058uc058uce7cuce7cucd94ucd94

import uce7cuc0c1ucd94uc058uce7cuc0c1uce7c.uc0c1ucd94uc0c1uc0c1ucd94ucd94ucd94.ucd94uc058uc0c1uc058uc058uce7cuce7cucd94ucd94.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058

class CategoryAdapter : ucd94uc058uc0c1uc058uc058uce7cuce7cucd94ucd94<WallpaperCategory, BaseViewHolder>(R.layout.item_category) {
    /**
     * Both branches set the text and the colour, so a reused holder never keeps the colour of the
     * category it showed before.
     */
    public override fun 상칼칼쁘(holder: BaseViewHolder, item: WallpaperCategory) {

        // The !! throws if selected was set to null; it defaults to false in WallpaperCategory.
        if (item.selected!!) {
            holder.setText(R.id.mTitle, item.name)
            holder.setTextColor(
                R.id.mTitle,
                uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.추쁘상쁘쁘칼칼추추(context, R.color.cyan_700)
            )
        } else {
            holder.setText(R.id.mTitle, item.name)
            // Example: a category with selected = false shows grey even if this holder last showed
            // a selected one.
            holder.setTextColor(R.id.mTitle, Color.parseColor("#999999"))
        }
    }
}
