// Stand-in for the obfuscated gallery multi-type base adapter uce7cuc058uc058ucd94.uce7cuce7cuc058uce7cuc0c1ucd94.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058 (a BaseRecyclerViewAdapterHelper 3 BaseMultiItemQuickAdapter subclass), which no registry here serves.
package uce7cuc058uc058ucd94.uce7cuce7cuc058uce7cuc0c1ucd94.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * A multi-type adapter: [상칼칼쁘쁘쁘] registers the layout of an item type, [칼칼쁘칼상추] registers a
 * child view id whose clicks reach the child click listener, and [상칼칼쁘] binds an item.
 */
abstract class uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058<T : MultiItemEntity, VH : BaseViewHolder> @JvmOverloads constructor(
    data: MutableList<T>? = null
) : BaseMultiItemQuickAdapter<T, VH>(data) {

    /** Binds [item] into [holder]; holder.itemViewType tells which layout it holds. */
    abstract fun 상칼칼쁘(holder: VH, item: T)

    override fun convert(holder: VH, item: T) {
        상칼칼쁘(holder, item)
    }

    /** Uses [layoutResId] for items whose itemType is [type]. */
    fun 상칼칼쁘쁘쁘(type: Int, @LayoutRes layoutResId: Int) {
        addItemType(type, layoutResId)
    }

    /** Sends clicks on the child view [viewId] of each row to the item child click listener. */
    fun 칼칼쁘칼상추(@IdRes viewId: Int) {
        addChildClickViewIds(viewId)
    }
}
