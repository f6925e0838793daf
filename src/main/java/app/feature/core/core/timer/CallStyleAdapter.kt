/*
 * Binds each CallStyleItem to an item_timer_state row: the row's img shows the item's image
 * resource, and the shadow view is visible exactly when the item's visible flag is true.
 */
package app.feature.core.core.timer

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mainapp.base.application.R

import com.chad.library.adapter.base.BaseQuickAdapter
class CallStyleAdapter : BaseQuickAdapter<CallStyleItem, BaseViewHolder>(R.layout.item_timer_state) {

    override fun convert(holder: BaseViewHolder, item: CallStyleItem) {
        holder.setImageResource(R.id.img, item.imageRes)

        if (item.visible) {
            holder.setVisible(R.id.shadow, true)
        } else {
            holder.setVisible(R.id.shadow, false)
        }
    }


    /** Shows [items] itself, so changes made to it show after a notify. */
    fun setItems(items: MutableList<CallStyleItem>?) = setNewInstance(items)
}
