package com.ui.memo.main.page.project.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.memo.main.local.model.BaseDialogFragment2
import com.ys.memo.kiharu.R

/** The colours of the project dialog, the checked one marked. */
class ProjectBgAdapter : BaseQuickAdapter<BaseDialogFragment2, BaseViewHolder>(R.layout.item_project_color) {

    fun setData(list: MutableList<BaseDialogFragment2>) = setNewInstance(list)

    override fun convert(holder: BaseViewHolder, item: BaseDialogFragment2) {
        holder.getView<ImageView>(R.id.iv_color).setImageLevel(item.position)
        holder.setVisible(R.id.iv_checked, item.isChecked)
    }
}
