/*
 * Binds the project dialog's colour swatches: each row draws its swatch by drawable level and
 * shows the check mark only for the item marked checked.
 */
package com.ui.memo.main.page.project.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.memo.main.local.model.ProjectColorItem
import com.ys.memo.kiharu.R

/** The colours of the project dialog, the checked one marked. */
class ProjectBgAdapter : BaseQuickAdapter<ProjectColorItem, BaseViewHolder>(R.layout.item_project_color) {

    fun setData(list: MutableList<ProjectColorItem>) = setNewInstance(list)

    override fun convert(holder: BaseViewHolder, item: ProjectColorItem) {
        // The item's 1-based position picks the swatch's drawable level.
        holder.getView<ImageView>(R.id.iv_color).setImageLevel(item.position)
        holder.setVisible(R.id.iv_checked, item.isChecked)
    }
}
