// Stand-in for BaseRecyclerViewAdapterHelper 3 (com.chad.library.adapter.base.listener.OnItemClickListener), which no registry here serves.
package com.chad.library.adapter.base.listener

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/** Called when a data item's row is clicked; [position] indexes the adapter's data. */
fun interface OnItemClickListener {
    fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}
