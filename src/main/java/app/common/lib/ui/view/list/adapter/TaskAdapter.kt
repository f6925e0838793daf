package app.common.lib.ui.view.list.adapter

import app.planner.common.module.project.model.SubTask
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.memo.kiharu.R

/** The subtasks of the create-schedule dialog; a tap on a row reports it (to remove it). */
class TaskAdapter : BaseQuickAdapter<SubTask, BaseViewHolder>(R.layout.item_post_task) {
    init {
        // A tap on the row wrapper comes through the child-click listener, not the item-click one.
        addChildClickViewIds(R.id.rl_post_item_task_wrapper)
    }

    /** Shows [list] itself: the schedule screen adds to it and then notifies. */
    fun observeData(list: MutableList<SubTask>) = setNewInstance(list)

    override fun convert(holder: BaseViewHolder, item: SubTask) {
        // Each row shows only the task's name.
        holder.setText(R.id.tv_task_content, item.taskName)
    }
}
