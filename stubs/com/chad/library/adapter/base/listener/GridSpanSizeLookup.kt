// Stand-in for BaseRecyclerViewAdapterHelper 3 (com.chad.library.adapter.base.listener.GridSpanSizeLookup), which no registry here serves.
package com.chad.library.adapter.base.listener

import androidx.recyclerview.widget.GridLayoutManager

/** Chooses how many grid columns the item at [position] (of type [viewType]) spans. */
fun interface GridSpanSizeLookup {
    fun getSpanSize(gridLayoutManager: GridLayoutManager, viewType: Int, position: Int): Int
}
