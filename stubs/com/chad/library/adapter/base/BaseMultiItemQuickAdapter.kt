// Stand-in for BaseRecyclerViewAdapterHelper 3 (com.chad.library.adapter.base.BaseMultiItemQuickAdapter), which no registry here serves.
package com.chad.library.adapter.base

import android.util.SparseIntArray
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * An adapter whose items pick their layout by [MultiItemEntity.itemType]; each type's layout is
 * registered with [addItemType] before the list is shown.
 */
abstract class BaseMultiItemQuickAdapter<T : MultiItemEntity, VH : BaseViewHolder> @JvmOverloads constructor(
    data: MutableList<T>? = null
) : BaseQuickAdapter<T, VH>(0, data) {

    private val layouts = SparseIntArray()

    /** Uses [layoutResId] for items whose itemType is [type]. */
    fun addItemType(type: Int, @LayoutRes layoutResId: Int) {
        layouts.put(type, layoutResId)
    }

    override fun getDefItemViewType(position: Int): Int = data[position].itemType

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH {
        val layoutResId = layouts.get(viewType, NO_LAYOUT)
        require(layoutResId != NO_LAYOUT) { "No layout registered with addItemType for item type $viewType" }
        return createBaseViewHolder(inflateItemView(parent, layoutResId))
    }

    private companion object {
        const val NO_LAYOUT = -404
    }
}
