package app.ui.memo.main.edit.project.adapter

import android.widget.ImageView
import app.planner.common.module.project.model.ProjectItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.memo.kiharu.R

/** The project list of the project picker: a row per project, the picked one selected. */
class ProjectAdapter : BaseQuickAdapter<ProjectItem, BaseViewHolder>(R.layout.item_project_list) {
    /**
     * Taps on the row and on its delete icon both reach the child-click listener, told apart by
     * view id.
     */
    init {
        addChildClickViewIds(R.id.fl_adapter, R.id.img_delete)
    }

    /** Shows [list] itself: the picker edits it and then notifies. */
    fun setData(list: MutableList<ProjectItem>) = setNewInstance(list)

    /**
     * The highlight comes only from item.isSelected, so changing that field shows only after a
     * notify.
     */
    override fun convert(holder: BaseViewHolder, item: ProjectItem) {
        holder.setText(R.id.tv_project_name, item.name)
        // The icon's level picks its drawable, and level 0 also marks the row that has no delete
        // button.
        holder.getView<ImageView>(R.id.iv_project_icon).setImageLevel(item.iconLevel)
        holder.getView<android.view.View>(R.id.fl_adapter).isSelected = item.isSelected
        // "无" (no project) cannot be deleted.
        holder.setGone(R.id.img_delete, item.iconLevel == 0)
    }
}
