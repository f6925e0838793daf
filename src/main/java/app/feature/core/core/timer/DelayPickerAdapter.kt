package app.feature.core.core.timer

import android.widget.RelativeLayout

import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mainapp.base.application.R

import com.chad.library.adapter.base.BaseQuickAdapter
/**
 * Binds one DelayOption per row; the row shows the delay in seconds and a hover or normal
 * look depending on the item's flag.
 */
class DelayPickerAdapter : BaseQuickAdapter<DelayOption, BaseViewHolder>(R.layout.item_delay_layout) {

    override fun convert(holder: BaseViewHolder, item: DelayOption) {
        holder.setText(R.id.time, "${item.seconds}s后")
        val layout = holder.getView<RelativeLayout>(R.id.top_layout)
        // Both branches set the image and the background, so a recycled row never keeps the other
        // state's look.
        if (item.flag) {
            holder.setImageResource(R.id.selected_img, R.mipmap.fx_call_back_btn_hover)
            layout.setBackgroundResource(R.drawable.fx_call_back_bg_hover)
        } else {
            holder.setImageResource(R.id.selected_img, R.mipmap.fx_call_back_btn_normal)
            layout.setBackgroundResource(R.drawable.fx_call_back_bg_normal)
        }

    }

    /** Shows [items] itself, so changes made to it show after a notify. */
    fun setItems(items: MutableList<DelayOption>?) = setNewInstance(items)

    fun setOnItemClick(listener: OnItemClickListener) = setOnItemClickListener(listener)
}
