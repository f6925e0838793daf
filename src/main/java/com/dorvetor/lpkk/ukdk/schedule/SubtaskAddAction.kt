/*
 * Adds the subtask text field's content to the activity's list. Blank input or a full list is
 * refused with a toast. Otherwise the list is created if needed, the item appended, the field
 * cleared, the child count updated and the adapter fed or refreshed.
 */
package com.dorvetor.lpkk.ukdk.schedule

import android.widget.EditText
import android.widget.Toast

import com.ys.memo.kiharu.R

import app.planner.common.module.project.model.SubTask
internal class SubtaskAddAction(private val activity: EditScheduleActivity) : () -> Unit {

    private fun addSubtask() {
        // Trimmed, so input of only whitespace counts as empty.
        val content = activity.findViewById<EditText>(R.id.et_subtask).text.toString().trim()
        if (content.length == 0) {
            Toast.makeText(activity, "请输入子任务内容", Toast.LENGTH_SHORT).show()
            return
        }
        // The limit is ten items; a null list has none and passes.
        if (activity.taskList != null && activity.taskList!!.size == 10) {
            Toast.makeText(activity, "子任务最多可创建10条", Toast.LENGTH_SHORT).show()
            return
        }
        if (activity.taskList == null) {
            activity.taskList = ArrayList()
        }
        val list = activity.taskList
        if (list != null) {
            // Each new subtask takes the schedule's current postponed flag.
            list.add(SubTask(activity.findViewById<EditText>(R.id.et_subtask).text.toString().trim(), activity.schedule!!.isPostponed()))
            activity.findViewById<EditText>(R.id.et_subtask).setText("")
            activity.callUpdateChildCount()
            // The first item hands the list to the adapter; later ones only refresh it
            if (list.size == 1) {
                activity.callGetTaskAdapter().observeData(list)
            } else {
                activity.callGetTaskAdapter().notifyDataSetChanged()
            }
        }
    }

    override fun invoke() {
        addSubtask()
    }
}
