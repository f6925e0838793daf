package com.ui.memo.main.page.project.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.memo.main.local.model.ProjectIconItem
import com.ys.memo.kiharu.R

/** The project icons of the project dialog; the chosen one is shown in its colour, the others faded. */
class ProjectIconAdapter : BaseQuickAdapter<ProjectIconItem, BaseViewHolder>(R.layout.item_project_icon) {

    fun setData(list: MutableList<ProjectIconItem>) = setNewInstance(list)

    override fun convert(holder: BaseViewHolder, item: ProjectIconItem) {
        val icon = holder.getView<ImageView>(R.id.iv_icon)
        // Position is the 1-based icon index, and it is used as the drawable level.
        icon.setImageLevel(item.position)
        // Any non-zero color counts as chosen. The value itself is never drawn here, so an index
        // or a colour value both give full opacity.
        icon.alpha = if (item.color != 0) 1f else 0.35f
    }
}
