// Stand-in for BaseRecyclerViewAdapterHelper 3 (com.chad.library.adapter.base.entity.MultiItemEntity), which no registry here serves.
package com.chad.library.adapter.base.entity

/** An item of a multi-type list; [itemType] chooses the layout registered for that type. */
interface MultiItemEntity {
    val itemType: Int
}
