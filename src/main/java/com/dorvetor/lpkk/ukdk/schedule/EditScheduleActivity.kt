/*
 * Shows one schedule for editing. loadData asks the ScheduleViewModel for the record and, on each
 * record that arrives, fills the title, parses the subtasks and image paths from their JSON and
 * redraws every label through callRefreshSchedule. Each view's click goes to a small action object
 * holding this activity; the action edits schedule and then calls back the callUpdate methods or
 * the companion's date-label helpers. Nearly every method reads schedule with !!, so it may only
 * run after the record has loaded. Saving writes the title, subtasks and paths back as JSON and
 * finishes once the view model reports "update_schedule".
 */
package com.dorvetor.lpkk.ukdk.schedule

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.calendar.settings.db.ScheduleBean
import app.common.lib.ui.view.list.adapter.TaskAdapter
import app.planner.common.module.project.manager.ColorMap
import app.ui.core.core.core.core.dialog.PriorityDialog
import app.ui.memo.schedule.remind.time.dialog.RemindTimeDialog
import com.dorvetor.lpkk.ukdk.base.BaseViewModelActivity
import com.google.gson.Gson
import com.renrino.app.feature.schedule.alarm.ReminderHelper
import com.renrino.app.ui.schedule.DeleteScheduleAction
import com.renrino.app.ui.schedule.ShowStartTimeAction
import com.renrino.app.ui.schedule.ShowEndTimeAction
import com.taltenia.trrafaf.schedule.ScheduleViewModel
import com.ys.memo.kiharu.R
import common.utils.lib.core.ClickThrottle.click
import app.planner.common.module.project.model.ProjectItem
import app.planner.common.module.project.model.SubTask
import memo.ui.home.note.edit.form.dialog.RepeatDialog
import org.inject.android.viewmodel.ext.owner.obtainViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.ui.memo.main.edit.project.dialog.ProjectListDialog
import com.ui.memo.main.page.project.dialog.CreateProjectDialog

/**
 * The schedule screen: opened from the home lists with "noteId" (request 100); the click actions
 * of this package edit [schedule], save and delete return result 101.
 */
class EditScheduleActivity : BaseViewModelActivity<ScheduleViewModel>() {

    /**
     * Null until the first record arrives; each later record from the view model replaces it and
     * refills the screen.
     */
    var schedule: ScheduleBean? = null
    /** The schedule under the name the date handlers use. */
    val s get() = schedule
    /**
     * Set only by setProject; the schedule's own project fields are what get saved.
     */
    var selectedProject: ProjectItem? = null
    /**
     * Picture paths of the schedule. New picks are put in front, the size drives the photo count
     * label and the selector's starting count, and the list is written back as JSON on save.
     */
    var imagePaths: MutableList<String>? = null
    /**
     * Subtasks shown by taskAdapter and written back as JSON on save; its size feeds the "n/10"
     * label.
     */
    var taskList: MutableList<SubTask>? = null

    // Dialogs created once and reused by the click actions
    var colorDialog: CreateProjectDialog? = null
    var priorityDialog: PriorityDialog? = null
    var projectDialog: ProjectListDialog? = null
    var remindTime: RemindTimeDialog? = null
    var repeatDialog: RepeatDialog? = null

    /**
     * Created on first use, which is the RecyclerView hookup in initViews.
     */
    private val taskAdapter by lazy { TaskAdapter() }

    override fun getLayoutId() = R.layout.activity_edit_schedule

    override fun createViewModel(): ScheduleViewModel =
        obtainViewModel(this, ScheduleViewModel::class, null, null)

    /**
     * Nothing is observed here; loadData registers its own observer on currentSchedule.
     */
    override fun observeData() {}

    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.rv_task).adapter = taskAdapter
        findViewById<ImageView>(R.id.iv_back).click { finish() }
        findViewById<ImageView>(R.id.iv_complete).click(ToggleCompleteAction(this))
        findViewById<ImageView>(R.id.iv_is_postpone).click(PostponeToggleAction(this))
        findViewById<ImageView>(R.id.iv_month_bg).click(MonthBackgroundAction(this))
        findViewById<TextView>(R.id.tv_date_range).click(ShowDateRangeAction(this))
        findViewById<TextView>(R.id.tv_start_time).click(ShowStartTimeAction(this))
        findViewById<TextView>(R.id.tv_end_time).click(ShowEndTimeAction(this))
        findViewById<TextView>(R.id.tv_priority).click(PriorityDialogAction(this))
        findViewById<TextView>(R.id.tv_remind).click(RemindTimeAction(this))
        findViewById<TextView>(R.id.tv_repeat).click(RepeatDialogAction(this))
        findViewById<TextView>(R.id.tv_project).click(ProjectDialogAction(this))
        findViewById<TextView>(R.id.tv_photo_count).click(PhotoSelectorLauncher(this))
        findViewById<TextView>(R.id.tv_add_subtask).click(SubtaskAddAction(this))
        findViewById<TextView>(R.id.tv_save).click(SaveScheduleAction(this))
        findViewById<TextView>(R.id.tv_delete).click(DeleteScheduleAction(this))
        // A child click deletes that subtask: the position must index taskList, then the whole
        // list is redrawn and the count label updated.
        taskAdapter.setOnItemChildClickListener { _, _, position ->
            taskList?.removeAt(position)
            taskAdapter.notifyDataSetChanged()
            callUpdateChildCount()
        }
    }

    override fun loadData() {
        // A missing extra queries id 0.
        viewModel.querySchedule(intent.getIntExtra("noteId", 0))
        viewModel.currentSchedule.observe(this) { record ->
            schedule = record ?: return@observe
            findViewById<EditText>(R.id.et_title).setText(record.title)
            // When the JSON yields no list, an empty one is used so the !! below and later
            // additions have a list to work on.
            taskList = Gson().fromJson<MutableList<SubTask>>(record.childTasks, SubtaskListType().type) ?: ArrayList()
            // The create dialog stores its "add" slot with the pictures; it is not one of them.
            imagePaths = (Gson().fromJson<MutableList<String>>(record.images, StringListType().type) ?: ArrayList()).apply { remove("add") }
            // The adapter gets the subtasks before the refresh, so the list and the count label
            // show the same items.
            callGetTaskAdapter().observeData(taskList!!)
            callRefreshSchedule()
        }
    }

    /**
     * The fragment manager the click actions show their dialogs on.
     */
    fun getDialogFragmentManager(): FragmentManager = supportFragmentManager

    /**
     * A null item clears the project: the default label text and levels 0 are stored. Needs a
     * loaded schedule.
     */
    fun setProject(item: ProjectItem?) {
        selectedProject = item
        schedule!!.projectName = item?.tagName ?: "无标签"
        schedule!!.iconLevel = item?.labelLevel ?: 0
        schedule!!.iconColorLevel = item?.tagLevel ?: 0
        findViewById<TextView>(R.id.tv_project).text = schedule!!.projectName
    }

    fun callGetTaskAdapter() = taskAdapter

    /**
     * Shows the priority text kept on the record; the priority action calls this after changing
     * it.
     */
    fun callUpdatePriority() {
        findViewById<TextView>(R.id.tv_priority).text = "优先级：" + schedule!!.priorityContent
    }

    /** Day types (below 7) show their time; time types (7 to 13) show their option's text. */
    fun callUpdateRemind() {
        val record = schedule!!
        // A null type counts as 0. Example: type 3 shows hour and minute, while type 9 shows entry
        // 2 of remind_time_options.
        val type = record.remindType ?: 0
        findViewById<TextView>(R.id.tv_remind).text = when {
            type == 0 -> "提醒：无"
            type < 7 -> "提醒：${record.remindHourTime}:${record.remindMineTime}"
            else -> "提醒：" + resources.getStringArray(R.array.remind_time_options)[type - 7]
        }
    }

    fun callUpdateRepeat() {
        findViewById<TextView>(R.id.tv_repeat).text = "重复：" + schedule!!.repeatContent
    }

    fun callUpdateChildCount() {
        findViewById<TextView>(R.id.tv_child_task_number).text = "${taskList?.size ?: 0}/10"
    }

    fun callRefreshSchedule() {
        val record = schedule!!
        // The background level comes from a reverse lookup: the key whose color name equals the
        // schedule's name. For example, a name stored under key 3 gives level 3, and a name with
        // no match gives 0.
        findViewById<ImageView>(R.id.iv_is_postpone).isSelected = record.isPostponed()
        findViewById<ImageView>(R.id.iv_month_bg).drawable.level =
            ColorMap.colorNamesByLevel().entries.firstOrNull { it.value == record.name }?.key ?: 0
        findViewById<TextView>(R.id.tv_project).text = record.projectName
        // A null list counts as 0 pictures.
        findViewById<TextView>(R.id.tv_photo_count).text = "图片${imagePaths?.size ?: 0}张"
        callUpdateAllDay(this)
        callUpdateComplete(this)
        callUpdatePriority()
        callUpdateRemind()
        callUpdateRepeat()
        callUpdateChildCount()
    }

    /**
     * Does nothing before a record has loaded.
     */
    fun callSaveSchedule() {
        val record = schedule ?: return
        val title = findViewById<EditText>(R.id.et_title).text.toString().trim()
        // A blank or all-space title stops the save with a toast and changes nothing on the
        // record.
        if (title.isEmpty()) {
            Toast.makeText(this, "请输入日程标题", Toast.LENGTH_SHORT).show()
            return
        }
        record.title = title
        record.childTasks = Gson().toJson(taskList)
        record.images = Gson().toJson(imagePaths)
        viewModel.updateSchedule(record, "update_schedule")
        // The screen closes only when the view model reports "update_schedule"; any other message
        // leaves it open with the edits kept.
        viewModel.message.observe(this) { message ->
            if (message == "update_schedule") {
                // The reminder is set from the saved record before the result is returned.
                ReminderHelper.addReminder(record)
                setResult(101)
                finish()
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The selector returns its paths under "photos" with result 101.
        if (requestCode == PhotoSelectorLauncher.PICK_IMAGE_REQUEST && resultCode == 101) {
            val photos = data?.getStringArrayListExtra("photos") ?: return
            if (imagePaths == null) imagePaths = ArrayList()
            // Picked photos go in front: existing [a, b] plus picked [c] gives [c, a, b].
            imagePaths!!.addAll(0, photos)
            callRefreshSchedule()
        }
    }

    companion object {
        /**
         * Redraws both date labels; format picks the date-only pattern when the schedule is
         * all-day.
         */
        fun callUpdateAllDay(activity: EditScheduleActivity) {
            callUpdateStartTime(activity)
            callUpdateEndTime(activity)
        }

        fun callUpdateStartTime(activity: EditScheduleActivity) {
            // A null start time is formatted as time 0.
            activity.findViewById<TextView>(R.id.tv_start_time).text = "开始：" + format(activity.schedule!!, activity.schedule!!.startTime)
        }

        fun callUpdateEndTime(activity: EditScheduleActivity) {
            activity.findViewById<TextView>(R.id.tv_end_time).text = "结束：" + format(activity.schedule!!, activity.schedule!!.endTime)
        }

        fun callUpdateComplete(activity: EditScheduleActivity) {
            activity.findViewById<ImageView>(R.id.iv_complete).isSelected = activity.schedule!!.completed
        }

        fun showMismatchError(activity: EditScheduleActivity) {
            Toast.makeText(activity, "全天设置已更改", Toast.LENGTH_SHORT).show()
        }

        // All-day schedules show the date alone.
        private fun format(record: ScheduleBean, time: Long?) =
            SimpleDateFormat(if (record.allDay) "yyyy-MM-dd" else "yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(time ?: 0))
    }
}
