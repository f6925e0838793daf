/*
 * Binds DelayItem rows to a list, always showing the title, and shows a check icon only when the
 * adapter's type is not 0. Checked rows get a struck-through title and the checked image, and
 * title and divider colours follow a stored "isNight" flag. Taps on the row root and the check
 * icon are reported as child clicks for the host to handle. The host then calls setChecked to
 * change one item's state, which rebinds only that row through convert.
 */
package com.app.main.main.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import com.chad.library.adapter.base.BaseQuickAdapter
import app.data.core.core.core.PrefsStore
import com.app.main.main.ui.bean.DelayItem

class DelayAdapter(private val mContext: Context, val type: Int) :
    BaseQuickAdapter<DelayItem, BaseViewHolder>(R.layout.list_item_delay) {
    init {
        // Both ids are registered so the child-click listener can tell a tap on the row from a tap
        // on the check icon.
        addChildClickViewIds(R.id.rl_root)
        addChildClickViewIds(R.id.state_check)
    }

    override fun convert(holder: BaseViewHolder, item: DelayItem) {
        holder.setText(R.id.txt_main, item.getTitle())
        // Type is fixed per adapter, so in type 0 every row hides the icon and skips the
        // strike-through and colour setup.
        if (type == 0) {
            holder.setGone(R.id.state_check, true)
        } else {
            holder.setVisible(R.id.state_check, true)
            // 已选中的条目显示删除线，未选中时清除
            if (item.isChecked) {
                holder.setImageResource(R.id.state_check, R.mipmap.checked)
                // Assigning flags replaces every paint flag on the title rather than adding one,
                // so only strike-through remains set.
                holder.getView<TextView>(R.id.txt_main).paint.flags =
                    Paint.STRIKE_THRU_TEXT_FLAG
                holder.getView<TextView>(R.id.txt_main).paint.isAntiAlias = true
            } else {
                // This overwrite clears the strike-through; both branches must set flags because a
                // recycled holder keeps the paint from its last item.
                holder.getView<TextView>(R.id.txt_main).paint.flags =
                    Paint.FILTER_BITMAP_FLAG
                holder.getView<TextView>(R.id.txt_main).paint.isAntiAlias = false
                holder.setImageResource(R.id.state_check, R.mipmap.check)
            }
            // The night flag is read on every bind and defaults to false, so day colours are used
            // when the key was never stored.
            if (!PrefsStore.getInstance().getBoolean("isNight", false)) {
                holder.setTextColor(
                    R.id.txt_main,
                    mContext.resources.getColor(R.color.textColor)
                )
                holder.setBackgroundColor(
                    R.id.v_deviver,
                    mContext.resources.getColor(R.color.lightgray)
                )
            } else {
                holder.setTextColor(R.id.txt_main, mContext.resources.getColor(R.color.menu_text))
                holder.setBackgroundColor(
                    R.id.v_deviver,
                    mContext.resources.getColor(R.color.login_edit_color)
                )
            }
        }
    }

    /**
     * The position must index into data; notifyItemChanged makes convert run again for just that
     * row with the new icon and paint.
     */
    fun setChecked(position: Int, ischeck: Boolean) {
        data[position].isChecked = ischeck
        notifyItemChanged(position)
    }
}
