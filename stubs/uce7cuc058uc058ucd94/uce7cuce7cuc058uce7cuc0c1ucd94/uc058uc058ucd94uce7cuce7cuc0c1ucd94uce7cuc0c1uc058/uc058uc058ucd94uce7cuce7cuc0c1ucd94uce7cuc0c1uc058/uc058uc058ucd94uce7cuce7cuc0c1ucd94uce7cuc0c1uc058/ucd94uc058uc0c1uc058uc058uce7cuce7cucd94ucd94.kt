// Stand-in for the obfuscated gallery base adapter uce7cuc058uc058ucd94.uce7cuce7cuc058uce7cuc0c1ucd94.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.ucd94uc058uc0c1uc058uc058uce7cuce7cucd94ucd94 (a BaseRecyclerViewAdapterHelper 3 BaseQuickAdapter subclass), which no registry here serves.
package uce7cuc058uc058ucd94.uce7cuce7cuc058uce7cuc0c1ucd94.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * A single-layout adapter whose binding step is [상칼칼쁘]; [setData] replaces the items and
 * refreshes the list.
 */
abstract class ucd94uc058uc0c1uc058uc058uce7cuce7cucd94ucd94<T, VH : BaseViewHolder> @JvmOverloads constructor(
    @LayoutRes layoutResId: Int,
    data: MutableList<T>? = null
) : BaseQuickAdapter<T, VH>(layoutResId, data) {

    /** Binds [item] into [holder]. */
    abstract fun 상칼칼쁘(holder: VH, item: T)

    override fun convert(holder: VH, item: T) {
        상칼칼쁘(holder, item)
    }

    /** Replaces the items with [list] (null clears them) and refreshes the list. */
    fun setData(list: List<T>?) {
        setList(list)
    }
}
