/*
 * Builds a ScheduleBean from a full-screen form and hands it to the saved listener. setupViews
 * runs from onViewCreated: it creates a new record, sets its start and end from the selected day
 * or from today, seeds the image list with the "add" entry and binds every control. The date
 * dialog writes start and end straight into record, bindTag writes the chosen project into record
 * and currentProject, and the other helpers receive this fragment. Views are fetched through
 * findCachedViewById, whose cache is cleared in onDestroyView, and keyboardShown, kept by a layout
 * listener on the root, decides whether toggleKeyboard(0) hides the keyboard.
 */
package app.ui.main.schedule.dialog.create

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import app.calendar.settings.db.ScheduleBean
import app.common.lib.ui.view.list.adapter.TaskAdapter
import app.dialog.PermissionDeniedDialog
import app.dialog.PermissionDialog
import app.planner.common.module.project.model.ProjectItem
import app.ui.common.common.common.common.dialog.ConfirmDialog
import app.ui.core.core.core.core.dialog.PriorityDialog
import app.ui.main.main.record.category.DateRangePickListener
import app.ui.main.main.record.category.DiscardDraftAction
import app.ui.main.main.record.category.ShowRemarkAction
import app.planner.common.module.project.model.SubTask
import app.ui.memo.main.edit.project.dialog.ProjectListDialog
import app.ui.module.module.memo.edit.openMonthColorDialog
import app.util.common.helper.ActivityHelper
import com.dorvetor.lpkk.ukdk.schedule.PhotoSelectorActivity
import com.google.gson.Gson
import com.seltetra.ui.main.home.calendar.CalendarDay
import com.tbruyelle.rxpermissions2.RxPermissions
import com.ys.memo.kiharu.R
import common.core.lib.util.ToastUtils
import common.utils.lib.core.ClickThrottle
import memo.app.ui.main.home.category.PriorityChangeListener
import memo.app.ui.main.home.category.PriorityDismissListener
import memo.ui.home.note.edit.form.adapter.ImageAdapter
import shell.feature.base.util.getStoragePermissions
import shell.feature.base.util.hasPermissions
import app.planner.common.module.project.manager.ProjectStore
import app.ui.schedule.editor.view.widget.dialog.DateRangeDialog
import java.util.Calendar

/**
 * The create-schedule dialog: title, subtasks (up to 10), images, priority, date range,
 * project/tag, postpone, wait-to-do, remark and colour; saving hands the record to the callback.
 * It is opened with the activity, the calendar's selected day and whether that day is today.
 */
class CreateScheduleDialog() : DialogFragment() {

    /**
     * The click handlers later cast appContext to Activity, and the activity passed here is what
     * they get.
     */
    constructor(context: FragmentActivity, selectedDay: CalendarDay?, isToday: Boolean) : this() {
        this.appContext = context
        this.selectedDay = selectedDay
        this.isToday = isToday
    }

    /**
     * Created on the first priority click and reused; its listeners are set again on every click.
     */
    var priorityDialog: PriorityDialog? = null

    /**
     * When a day is selected, true shows the today label and false shows the year-month-day text.
     */
    var isToday: Boolean = false

    lateinit var appContext: Context
    var imagePaths: MutableList<String>? = null // the picked photos, then the "add" tile

    /**
     * Replaced in setupViews; every handler reads it with !!, so none may run before setupViews.
     */
    var record : ScheduleBean? = null

    /**
     * Null means no day was chosen: the record then spans today, and the date dialog opens at time
     * 0.
     */
    var selectedDay: CalendarDay? = null
    /**
     * Holds at most 10 entries, and is saved as JSON into record.subTasks only when it is
     * non-empty.
     */
    var subTasks: MutableList<SubTask>? = null
    /**
     * Created on the first close with unsaved content and reused after that.
     */
    var confirmDialog: ConfirmDialog? = null
    var dateDialog: DateRangeDialog? = null
    var remarkDialog: app.ui.schedule.editor.view.widget.dialog.RemarkDialog? = null
    var monthColorDialog: com.ui.memo.main.page.project.dialog.CreateProjectDialog? = null
    /**
     * The project last resolved by bindTag, or null. The project dialog is built with it once and
     * given it again on every open.
     */
    var currentProject: ProjectItem? = null
    var projectDialog: ProjectListDialog? = null
    var imageAdapter: ImageAdapter? = null
    /**
     * One adapter kept for the life of the dialog; toggleSubtasks sets its data and child-click
     * listener again whenever it shows the hidden list.
     */
    val taskAdapter = TaskAdapter()

    /** Why the dialog closed; set as it closes. */
    var dismissResult = 0

    /**
     * DiscardDraftAction sets Activity.RESULT_CANCELED, which is 0, the same value that every call
     * here passes.
     */
    fun setResultCode(code: Int) {
        dismissResult = code
    }

    /**
     * Maps view ids to views for findCachedViewById and is emptied in onDestroyView, so no view
     * from a destroyed layout is handed back.
     */
    var viewCache = mutableMapOf<Int, View>()

    /**
     * Receives the finished record when the create button is pressed.
     */
    interface OnScheduleSavedListener {
        fun onDismiss(record: ScheduleBean)
    }

    /**
     * The create button does nothing while this is null.
     */
    var dismissCallback: OnScheduleSavedListener? = null


    fun setDismissListener(listener: OnScheduleSavedListener) { dismissCallback = listener }

    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }

    fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    // Looks a view up by id, caching it once found
    fun findCachedViewById(id: Int): View? {
        // On a miss, the id is looked up in the fragment's root view. With no view yet, or no such
        // id, null is returned and nothing is cached, so a later call tries again.
        var cached = viewCache[id]
        if (cached == null) {
            val root = view ?: return null
            cached = root.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    // Once the dialog is shown, waits briefly before acting on the title field
    inner class DialogShowListener(dialog: Dialog) : DialogInterface.OnShowListener {
        /**
         * Runs focusTitleIfPresent 50 ms later on fl_root's queue; if fl_root is not found,
         * nothing is scheduled.
         */
        override fun onShow(dialog: DialogInterface) {
            if ((findCachedViewById(R.id.fl_root) as RelativeLayout?) != null) {
                (findCachedViewById(R.id.fl_root) as RelativeLayout?)?.postDelayed({ focusTitleIfPresent(this@CreateScheduleDialog) }, 50)
            }
        }

        /**
         * Calls toggleKeyboard(1) only when et_title is found.
         */
        fun focusTitleIfPresent(fragment: CreateScheduleDialog) {
            (fragment.findCachedViewById(R.id.et_title) as EditText?)?.let {
                fragment.toggleKeyboard(1)

            }
        }
    }

    /**
     * Runs from onViewCreated, after inflation, because every lookup here goes through
     * findCachedViewById on the fragment's view. Each run replaces record, subTasks and
     * imagePaths, which drops anything entered before.
     */
    fun setupViews(){

        // Back presses and outside touches do not dismiss it.
        setCancelable(false)

        record = ScheduleBean()

        //确定事件的开始时间和结束时间
        if(selectedDay!=null){

            // With a selected day, start is its timestamp and end is 23:59 on the same day. The
            // Calendar comes from the current time and only hour and minute are reset, so end
            // keeps the current seconds and milliseconds.
            if(isToday){
                (findCachedViewById(R.id.tvTimeShow) as TextView).text="今天"
            }else{
                (findCachedViewById(R.id.tvTimeShow) as TextView).text=selectedDay!!.year.toString() +"年"+ selectedDay!!.month.toString() +"月"+ selectedDay!!.day.toString() +"日"
            }
            record!!.startTime = selectedDay!!.timestamp
            val calLast = Calendar.getInstance()
            calLast.set(Calendar.YEAR, selectedDay!!.year)
            // Calendar months are zero-based while selectedDay.month is one-based, so month 3
            // (March) is set as 2.
            calLast.set(Calendar.MONTH, selectedDay!!.month-1)
            calLast.set(Calendar.DAY_OF_MONTH, selectedDay!!.day)
            calLast.set(Calendar.HOUR_OF_DAY, 23)
            calLast.set(Calendar.MINUTE, 59)

            record!!.endTime = calLast.timeInMillis

        }else{
            // With no selected day, the record runs from 00:00 to 23:59 today; both times keep the
            // current seconds and milliseconds.
            val calFirst = Calendar.getInstance()
            calFirst.set(Calendar.HOUR_OF_DAY, 0)
            calFirst.set(Calendar.MINUTE, 0)
            record!!.startTime = calFirst.timeInMillis
            val calLast = Calendar.getInstance()
            calLast.set(Calendar.HOUR_OF_DAY, 23)
            calLast.set(Calendar.MINUTE, 59)
            record!!.endTime = calLast.timeInMillis

        }

        // The image list always starts with the "add" entry, so its size is 1 while no photo has
        // been picked, which the close check relies on.
        subTasks = mutableListOf()
        imagePaths = mutableListOf()
        imagePaths!!.add("add")

        val close = findCachedViewById(R.id.iv_close) as ImageView
        ClickThrottle.bind(close, object : ClickThrottle.Listener {
            override fun onClick() {
                //有未保存的编辑内容时，提示是否丢弃
                if (record != null) {
                    // An empty trimmed title, no subtasks and only the "add" image count as
                    // nothing to lose, so the dialog closes at once; anything else asks for
                    // confirmation first. Date, priority or tag choices on their own do not count
                    // as content.
                    if (record != null
                        && (findCachedViewById(R.id.et_title) as EditText).text.toString().trim().isEmpty()
                        && (subTasks == null || subTasks!!.size == 0)
                        && (imagePaths == null || imagePaths!!.size == 1)
                    ) {
                        setResultCode(0)
                        dismiss()
                        return
                    }
                    // Built once with the activity and reused; its listener is set on every close
                    // so that confirming runs DiscardDraftAction.
                    if(confirmDialog==null){
                        confirmDialog = ConfirmDialog(appContext as Activity, "", "当前编辑的内容还未保存，退出后将清空内容，是否提出？")
                    }
                    //确定时清空编辑任务
                    confirmDialog!!.setConfirmListener(DiscardDraftAction(this@CreateScheduleDialog))
                    confirmDialog!!.show()
                    return
                }
                setResultCode(0)
                dismiss()
            }
        })

        val date = findCachedViewById(R.id.iv_date) as ImageView
        ClickThrottle.bind(date, object : ClickThrottle.Listener {
            override fun onClick() {
                toggleKeyboard(0)
                setResultCode(0)
                val context = appContext
                // The date dialog opens at the selected day's timestamp, or at 0 when no day is
                // selected.
                val time = if (selectedDay != null) selectedDay!!.timestamp else 0L
                dateDialog = DateRangeDialog(context, isSchedule = true, selectedTime = time)
                // The date and time callbacks overwrite start and end directly, and
                // DateRangePickListener gets this fragment for the pick event.
                dateDialog!!.setOnDateSelectedListener { record!!.startTime = it }
                dateDialog!!.setOnTimeSelectedListener { record!!.endTime = it }
                dateDialog!!.setOnPickListener(DateRangePickListener(this@CreateScheduleDialog))
                dateDialog!!.showDialog(childFragmentManager, "date4")
            }
        })

        val priority = findCachedViewById(R.id.iv_priority) as ImageView
        ClickThrottle.bind(priority, object : ClickThrottle.Listener {
            override fun onClick() {
                ActivityHelper.execute(appContext as Activity) {}
                toggleKeyboard(0)
                setResultCode(0)
                if (priorityDialog == null) {
                    priorityDialog = PriorityDialog(appContext)
                }
                priorityDialog!!.setOnSelectListener(PriorityChangeListener(this@CreateScheduleDialog))
                priorityDialog!!.setOnDismissListener(PriorityDismissListener(this@CreateScheduleDialog))
                priorityDialog!!.showNow(childFragmentManager, "selectorPriorityDialog")
                // Runs after showNow, which adds the dialog synchronously, and passes the record's
                // current priority level.
                priorityDialog!!.setPriority(record!!.priorityleve)
            }
        })

        // Both the tag row, which bindTag shows once a project is bound, and the tag icon open the
        // project dialog; only the icon's path calls ActivityHelper.execute first.
        val tagLayout = findCachedViewById(R.id.ry_tag) as RelativeLayout
        ClickThrottle.bind(tagLayout, object : ClickThrottle.Listener {
            override fun onClick() {
                showProjectDialog()
            }
        })

        val tag = findCachedViewById(R.id.iv_tag) as ImageView
        ClickThrottle.bind(tag, object : ClickThrottle.Listener {
            override fun onClick() {
                ActivityHelper.execute(appContext as Activity) {}
                showProjectDialog()
            }
        })

        (findCachedViewById(R.id.iv_subtask) as ImageView).setOnClickListener { toggleSubtasks(it) }
        (findCachedViewById(R.id.et_subtask) as EditText).setOnClickListener { onHideTaskClick(it) }
        (findCachedViewById(R.id.et_title) as EditText).setOnClickListener { onHideTaskClick(it) }

        // Adds the trimmed text as a new, unfinished SubTask, clears the field and shows the
        // count. Blank text is refused with a toast.
        val subtaskAdd = findCachedViewById(R.id.subtaskAdd) as ImageView
        ClickThrottle.bind(subtaskAdd, object : ClickThrottle.Listener {
            override fun onClick() {
                if ((findCachedViewById(R.id.et_subtask) as EditText).text.toString().trim().isEmpty()) {
                    Toast.makeText(appContext, "请输入子任务内容", Toast.LENGTH_SHORT).show()
                    return
                }
                // 10 is the cap: adding is only possible below it, so the list never grows past 10
                // entries, though deletions lower the count again.
                if (subTasks != null && subTasks!!.size == 10) {
                    Toast.makeText(appContext, "子任务最多可创建10条", Toast.LENGTH_SHORT).show()
                    return
                }
                // After the add the count shows list.size, for example 3 after the third entry.
                subTasks?.let { list ->
                    list.add(SubTask((findCachedViewById(R.id.et_subtask) as EditText).text.toString().trim()))
                    (findCachedViewById(R.id.et_subtask) as EditText).setText("")
                    (findCachedViewById(R.id.tv_child_task_number) as TextView).visibility = View.VISIBLE
                    (findCachedViewById(R.id.tv_child_task_number) as TextView).text = list.size.toString()
                    (findCachedViewById(R.id.iv_subtask) as ImageView).setImageResource(R.mipmap.ic_subtask_added)
                }
            }
        })

        (findCachedViewById(R.id.iv_matter) as ImageView).setOnClickListener { onWaitTransactClick(it) }
        (findCachedViewById(R.id.iv_pic) as ImageView).setOnClickListener { onAddImageClick(it) }
        (findCachedViewById(R.id.iv_more) as ImageView).setOnClickListener { onShowMoreClick(it) }
        (findCachedViewById(R.id.iv_is_postpone) as ImageView).isSelected = false
        (findCachedViewById(R.id.iv_is_postpone) as ImageView).setOnClickListener { onPostponeClick(it) }

        val remark = findCachedViewById(R.id.ly_remark) as LinearLayout
        ClickThrottle.bind(remark, object : ClickThrottle.Listener {
            override fun onClick() {
                ActivityHelper.execute(appContext as Activity) {
                    toggleKeyboard(0)
                    // Hides the keyboard, then builds a ShowRemarkAction and invokes it at once,
                    // inside ActivityHelper.execute.
                    ShowRemarkAction(this@CreateScheduleDialog)()
                }
            }
        })

        val monthBg = findCachedViewById(R.id.ly_month_bg) as LinearLayout
        ClickThrottle.bind(monthBg, object : ClickThrottle.Listener {
            override fun onClick() {
                ActivityHelper.execute(appContext as Activity) {
                    toggleKeyboard(0)
                    // openMonthColorDialog returns a function, which is called at once.
                    openMonthColorDialog(this@CreateScheduleDialog)()
                }
            }
        })

        val createSchedule = findCachedViewById(R.id.iv_create_schedule) as ImageView
        ClickThrottle.bind(createSchedule, object : ClickThrottle.Listener {
            override fun onClick() {
                // Saving needs a listener, a start, an end and a non-blank title, checked in that
                // order, with a toast for the first one that fails.
                val callback = dismissCallback
                if (callback != null) {
                    // Zero counts as unset.
                    if (record!!.startTime == 0L) {
                        Toast.makeText(appContext, "请选择日程的开始时间", Toast.LENGTH_SHORT).show()
                        return
                    }
                    if (record!!.endTime == 0L) {
                        Toast.makeText(appContext, "请选择日程的结束时间", Toast.LENGTH_SHORT).show()
                        return
                    }
                    if ((findCachedViewById(R.id.et_title) as EditText).text.toString().trim().isEmpty()) {
                        Toast.makeText(appContext, "请输入日程标题", Toast.LENGTH_SHORT).show()
                        return
                    }
                    //标题去掉所有空白字符
                    record!!.title = Regex("\\s").replace((findCachedViewById(R.id.et_title) as EditText).text.toString().trim(), "")
                    // Stored only when there are subtasks, as a Gson JSON array of objects with
                    // taskName and isComplate fields.
                    if (subTasks != null && subTasks!!.size > 0) {
                        record!!.subTasks = Gson().toJson(subTasks)
                    }
                    // imagePaths always holds at least the "add" entry here, so images is always
                    // written, and that entry is saved after any picked paths.
                    if (imagePaths != null && imagePaths!!.size > 0) {
                        record!!.images = Gson().toJson(imagePaths)
                    }
                    callback.onDismiss(record!!)
                    keyboardShown = true
                    setResultCode(0)
                    dismiss()
                }
            }
        })

        //记录根布局高度是否缩小
        (findCachedViewById(R.id.fl_root) as RelativeLayout).addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            // keyboardShown becomes true only when both bottoms are known and the bottom has moved
            // up. For example, oldBottom 2000 and bottom 1200 give true, and growing back from
            // 1200 to 2000 gives false.
            override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                keyboardShown = oldBottom != 0 && bottom != 0 && oldBottom - bottom > 0
                Log.v("高度", (oldBottom - bottom).toString())
            }
        })

        (findCachedViewById(R.id.et_title) as EditText).addTextChangedListener(object : TextWatcher {
            // Only the button's image follows the title; the click handler checks the title again
            // before saving.
            override fun afterTextChanged(editable: Editable?) {
                if (editable.toString().trim().isEmpty()) {
                    (findCachedViewById(R.id.iv_create_schedule) as ImageView).setImageResource(R.mipmap.ic_create_disabled)
                } else {
                    (findCachedViewById(R.id.iv_create_schedule) as ImageView).setImageResource(R.mipmap.ic_create_enabled)
                }
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        (findCachedViewById(R.id.iv_month_bg) as ImageView).drawable.level = 1

    }

    /**
     * Flips iv_is_postpone's selected state, copies it into record.isPostpone and swaps the switch
     * image to match. setupViews starts it as off.
     */
    fun onPostponeClick(view: View?) {
        var selected = requireView().findViewById<ImageView>(R.id.iv_is_postpone)
        selected.isSelected = !requireView().findViewById<ImageView>(R.id.iv_is_postpone).isSelected
        record!!.isPostpone = requireView().findViewById<ImageView>(R.id.iv_is_postpone).isSelected
        if (requireView().findViewById<ImageView>(R.id.iv_is_postpone).isSelected) {
            requireView().findViewById<ImageView>(R.id.iv_is_postpone)
                .setImageResource(R.mipmap.ic_switch_on)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_is_postpone)
                .setImageResource(R.mipmap.ic_switch_off)
        }
    }

    /**
     * A hidden isWaitTransact label is shown, the icon is turned on and the record flag is set;
     * otherwise all three are reversed. Other panels and the keyboard are hidden first.
     */
    fun onWaitTransactClick(view: View?) {
        hideOptionalViews()
        toggleKeyboard(0)
        var visibility = requireView().findViewById<TextView>(R.id.isWaitTransact)
        if (visibility.visibility == View.GONE) {
            visibility.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_matter)
                .setImageResource(R.mipmap.ic_matter_on)
            record!!.isWaitTransact = true
        } else {
            requireView().findViewById<ImageView>(R.id.iv_matter)
                .setImageResource(R.mipmap.ic_matter_off)
            requireView().findViewById<TextView>(R.id.isWaitTransact).visibility = View.GONE
            record!!.isWaitTransact = false
        }
    }
    /**
     * A tap on the title or subtask field closes the more section, the image row and the subtask
     * list.
     */
    fun onHideTaskClick(view: View?) {
        hideOptionalViews()
        requireView().findViewById<RecyclerView>(R.id.rv_task).visibility = View.GONE
    }

    /**
     * Handles returns from the photo picker and from the all-files settings screen; any exception
     * thrown in here is caught and ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)

            // Photos come back from the picker with result 101; REQ_MANAGE_ACCESS returns from the storage permission screen
            if (requestCode == REQ_PICK_PHOTOS && resultCode == 101) {
                // Picked paths are inserted at the front, so "add" stays last: ["add"] plus two
                // photos becomes [photo1, photo2, "add"].
                data?.let {
                    var photos = it.getStringArrayListExtra("photos")
                    if (null == imagePaths) {
                        imagePaths = mutableListOf()
                    }
                    photos?.let { p ->
                        imagePaths?.addAll(0, p)
                    }
                    // The picker is reached only through the image adapter's "add" tap, so
                    // onAddImageClick has already created imageAdapter by the time photos return.
                    imageAdapter!!.setList(imagePaths)
                    // imagePaths is non-null here, so the icon switches after any return with
                    // data, even one that carries no photos.
                    if (imagePaths != null) {
                        requireView().findViewById<ImageView>(R.id.iv_pic)
                            .setImageResource(R.mipmap.ic_pic_added)
                    }
                }
            }
            // Back from the all-files settings screen: on R and later without that access, a toast
            // is shown; otherwise the picker opens and is given the current image-list size, which
            // includes the "add" entry.
            if (requestCode == REQ_MANAGE_ACCESS) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                    ToastUtils.show("无法使用文件权限")
                } else {
                    val selectorqNumber = imagePaths?.size ?: 0
                    startActivityForResult(
                        Intent(appContext, PhotoSelectorActivity::class.java)
                            .putExtra("isSelectorqNumber", selectorqNumber), REQ_PICK_PHOTOS
                    )
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Attaches the show listener that later focuses the title.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(DialogShowListener(dialog))
        return dialog
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater.inflate(R.layout.dialog_create_schedule, container, false)
        return view
    }


    /**
     * The window is stretched to full width and height on every resume, before the superclass
     * runs.
     */
    override fun onResume() {
        val layoutParams: WindowManager.LayoutParams = dialog!!.window!!.attributes
        // 全屏显示
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT  //全屏的高
        dialog!!.window!!.attributes = layoutParams
        super.onResume()
    }

    /**
     * setupViews needs the inflated view, which exists from this point on.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()

    }

    /**
     * Toggles the subtask input row, and when subtasks exist it hides the keyboard and shows the
     * list. hideOptionalViews has just hidden rv_task, so the GONE branch runs on every call with
     * subtasks and sets the adapter, data and delete listener again.
     */
    fun toggleSubtasks(v: View) {
        hideOptionalViews()
        if ((findCachedViewById(R.id.ll_subtask) as LinearLayout).visibility == View.GONE) {
            (findCachedViewById(R.id.ll_subtask) as LinearLayout).visibility = View.VISIBLE
        } else {
            (findCachedViewById(R.id.ll_subtask) as LinearLayout).visibility = View.GONE
        }

        if (subTasks != null && subTasks!!.size > 0) {
            toggleKeyboard(0)

            if ((findCachedViewById(R.id.rv_task) as RecyclerView).visibility == View.GONE) {
                (findCachedViewById(R.id.rv_task) as RecyclerView).adapter = taskAdapter
                taskAdapter.setList(subTasks)
                taskAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
                    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>,
                                                  view: View, i: Int) {
                        when (view.id) {
                            R.id.rl_post_item_task_wrapper -> {
                                // The position i from the click is the index removed from subTasks,
                                // so the count and list below follow that removal.
                                subTasks?.let { subtasks ->
                                    subtasks.removeAt(i)
                                    // Removing the last entry hides the count and the list and
                                    // restores the plain icon; otherwise the count shows the new
                                    // size, for example 3 becomes 2.
                                    if (subtasks.size == 0) {
                                        (findCachedViewById(R.id.tv_child_task_number) as TextView).visibility = View.GONE
                                        (findCachedViewById(R.id.rv_task) as RecyclerView).visibility = View.GONE
                                        // icon shown once no subtasks are left
                                        (findCachedViewById(R.id.iv_subtask) as ImageView).setImageResource(R.mipmap.ic_subtask)
                                    } else {
                                        (findCachedViewById(R.id.tv_child_task_number) as TextView).text = subtasks.size.toString()
                                    }
                                }
                                // The list is handed back to the adapter after each removal, so
                                // rows and positions follow subTasks.
                                taskAdapter.setList(subTasks)
                            }
                        }
                    }
                })
            }

            (findCachedViewById(R.id.rv_task) as RecyclerView).visibility = View.VISIBLE
        }
    }

    /**
     * hideOptionalViews hides rv_img first, so the image row is shown again on every call. On
     * first use the image adapter is built over imagePaths; a tap on the "add" entry starts
     * checkStorageAccess, and a tap on any other image does nothing here.
     */
    fun onAddImageClick(v: View) {
        hideOptionalViews()
        toggleKeyboard(0)

        if ((findCachedViewById(R.id.rv_img) as RecyclerView).visibility == View.GONE) {
            (findCachedViewById(R.id.rv_img) as RecyclerView).visibility = View.VISIBLE
        }

        if (imageAdapter == null) {
            imageAdapter = ImageAdapter(requireContext())
            (findCachedViewById(R.id.rv_img) as RecyclerView).adapter = imageAdapter
            imageAdapter!!.setList(imagePaths)
            imageAdapter!!.setOnItemChildClickListener(object : OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>,
                                              view: View, i: Int) {
                    when (view.id) {
                        R.id.ivBg -> {
                            // The clicked position indexes straight into imagePaths, so the entry
                            // equal to "add" must be in that list to open the picker.
                            val label = imagePaths!![i]
                            // the "add" entry opens the picker instead of an image
                            if (label.equals("add")) {
                                checkStorageAccess()
                            }
                        }
                    }
                }
            })
        }
    }

    // Click handler: goes back to the first page and shows the "more" section
    fun onShowMoreClick(view: View) {
        // hideOptionalViews closes ly_more if it is open, so every tap ends with the more section
        // showing.
        hideOptionalViews()
        toggleKeyboard(0)
        if ((findCachedViewById(R.id.ly_more) as LinearLayout).visibility == View.GONE) {
            (findCachedViewById(R.id.ly_more) as LinearLayout).visibility = View.VISIBLE
        }
    }

    // Code 1 focuses the title and shows the soft keyboard; any other code hides it if keyboardShown is set
    fun toggleKeyboard(opCode: Int) {
        val inputManager =
            (findCachedViewById(R.id.et_title) as EditText).context.getSystemService(
                Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // Every call needs et_title in the view, because the input manager is reached through its
        // context.
        when (opCode) {
            1 -> {
                (findCachedViewById(R.id.et_title) as EditText).isFocusable = true
                (findCachedViewById(R.id.et_title) as EditText).isFocusableInTouchMode = true
                (findCachedViewById(R.id.et_title) as EditText).requestFocus()
                inputManager.showSoftInput(findCachedViewById(R.id.et_title) as EditText,
                    InputMethodManager.SHOW_FORCED)
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY)
            }

            else -> if (keyboardShown) {
                inputManager.hideSoftInputFromWindow(
                    (findCachedViewById(R.id.et_title) as EditText).windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS)
                inputManager.toggleSoftInput(0, 0)
            }
        }
    }

    /**
     * Starts true, so the first hide request is acted on; the root's layout listener then keeps it
     * current, and saving sets it true again.
     */
    var keyboardShown = true
    /**
     * Closes the optional panels, then shows the project list with showNow; the project the user
     * chooses goes to bindTag.
     */
    fun showProjectDialog() {
        hideOptionalViews()
        // One project dialog is created lazily and reused, so later calls keep the project it was
        // built with; updateSelection below sets the current one.
        if (projectDialog == null) {
            projectDialog = ProjectListDialog(appContext, currentProject)
        }

        projectDialog!!.setDismissCallback(object : ProjectListDialog.OnProjectSelectedListener {
            override fun onProjectSelected(project: ProjectItem?) {
                // The chosen project may be null.
                bindTag(project)
            }
        })
        // The keyboard is hidden before the dialog shows, but only while keyboardShown is true.
        toggleKeyboard(0)
        projectDialog!!.showNow(childFragmentManager, "selecotProjectDialog")
        projectDialog!!.updateSelection(currentProject)
    }

    /**
     * Collapses the more section, image row and subtask list, each only if it is visible, so a
     * call with all three hidden changes nothing. All three views must be in the layout, since the
     * casts are non-null.
     */
    fun hideOptionalViews() {
        if ((findCachedViewById(R.id.ly_more) as LinearLayout).visibility == View.VISIBLE) {
            (findCachedViewById(R.id.ly_more) as LinearLayout).visibility = View.GONE
        }
        if ((findCachedViewById(R.id.rv_img) as RecyclerView).visibility == View.VISIBLE) {
            (findCachedViewById(R.id.rv_img) as RecyclerView).visibility = View.GONE
        }
        if ((findCachedViewById(R.id.rv_task) as RecyclerView).visibility == View.VISIBLE) {
            (findCachedViewById(R.id.rv_task) as RecyclerView).visibility = View.GONE
        }
    }

    /**
     * Resolves the chosen project, writes it into record and currentProject, then shows either the
     * project's icons or the no-tag icon. A project whose tagName contains 工作, 生活, 购物 or 旅行 is
     * used directly. For any other project, find is the last stored tag whose name occurs in its
     * tagName, or null if none does. A null project leaves find null.
     */
    fun bindTag(project: ProjectItem?) {

        // the last stored tag whose name occurs in the project's tag name
        var find: ProjectItem? = null
        val tags = ProjectStore.loadList()
        if (tags != null && tags.size > 0) {
            for (i in 0 until tags.size) {
                if (project != null && project.tagName.contains(tags[i].tagName)) {
                    find = tags[i]
                }
            }
        }

        if (project != null) {
            find = when {
                project.tagName.contains("工作") -> project
                project.tagName.contains("生活") -> project
                project.tagName.contains("购物") -> project
                else -> {
                    when {
                        project.tagName.contains("旅行") -> project
                        else -> find
                    }
                }
            }
        }
        currentProject = find
        // When a tag is found, the record takes the chosen project's name and levels, not the
        // stored tag's.
        if (find != null && project != null) {
            // Requires record to be set before this call; with find non-null, project is
            // non-null too.
            record!!.projectName = project.tagName
            record!!.iconLevel = project.labelLevel
            record!!.iconColorLevel = project.tagLevel
        } else if (find == null) {
            record!!.projectName = "无标签"
            record!!.iconLevel = 0
            record!!.iconColorLevel = 0
        }
        // With both levels non-zero and a name without 无标签, the tag row shows the two level icons
        // and the method returns. A matched project with only one level 0 meets neither block and
        // leaves the views as they were.
        if (record != null && record!!.iconColorLevel != 0 && record!!.iconLevel != 0) {
            if (!record!!.projectName!!.contains("无标签")) {
                (findCachedViewById(R.id.ry_tag) as RelativeLayout).visibility = View.VISIBLE
                (findCachedViewById(R.id.iv_tag) as ImageView).visibility = View.GONE
                (findCachedViewById(R.id.iv_project_color) as ImageView).drawable.level =
                    record!!.iconLevel!!
                (findCachedViewById(R.id.iv_project_label) as ImageView).drawable.level =
                    record!!.iconColorLevel!!
                return
            }
        }
        if (record!!.iconColorLevel == 0 && record!!.iconLevel == 0) {
            if (record!!.projectName!!.contains("无标签")) {
                (findCachedViewById(R.id.iv_tag) as ImageView).setImageResource(R.mipmap.ic_tag_none)
                (findCachedViewById(R.id.ry_tag) as RelativeLayout).visibility = View.GONE
                (findCachedViewById(R.id.iv_tag) as ImageView).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Opens the photo picker once storage access is available and tells it how many entries
     * imagePaths holds (0 when it is null or empty), so two photos plus "add" pass 3. On R and
     * later this goes through requestManageAccess. Below R, granted storage permissions open the
     * picker straight away; otherwise an explanation dialog is shown, and when it is dismissed the
     * permissions are requested as one combined result, opening the picker only if all are granted
     * and showing a denied dialog if not.
     */
    @SuppressLint("CheckResult")
    fun checkStorageAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+ needs all-files access before the photo selector opens
            requestManageAccess(REQ_MANAGE_ACCESS) {
                // Runs only when access is already held; otherwise onActivityResult opens the
                // picker after the settings screen returns.
                startActivityForResult(Intent(appContext, PhotoSelectorActivity::class.java).putExtra("isSelectorqNumber", if (imagePaths?.isNotEmpty() == true) imagePaths?.size ?: 0 else 0), REQ_PICK_PHOTOS)
            }

        } else {
            if (hasPermissions(*getStoragePermissions())) {
                startActivityForResult(Intent(appContext, PhotoSelectorActivity::class.java).putExtra("isSelectorqNumber", if (imagePaths?.isNotEmpty() == true) imagePaths?.size ?: 0 else 0), REQ_PICK_PHOTOS)
            } else {
                // Explain first, then ask for the storage permissions at runtime
                PermissionDialog(requireActivity(), 0).apply {
                    setDismissCallback(object : PermissionDialog.DismissCallback {
                        @SuppressLint("CheckResult")
                        override fun onDismiss() {
                            RxPermissions(requireActivity()).requestEachCombined(*getStoragePermissions()).subscribe { permission ->
                                if (permission.granted) {
                                    startActivityForResult(Intent(appContext, PhotoSelectorActivity::class.java).putExtra("isSelectorqNumber", if (imagePaths?.isNotEmpty() == true) imagePaths?.size ?: 0 else 0), REQ_PICK_PHOTOS)
                                } else {
                                    PermissionDeniedDialog(requireActivity()).show()
                                }
                            }
                        }
                    })
                }.show()
            }
        }
    }

    /**
     * Runs callback at once below R or when all-files access is already held. Otherwise it shows
     * the explanation dialog and, when that is dismissed, opens the system all-files access
     * settings under requestCode, without running callback.
     */
    fun requestManageAccess(requestCode: Int, callback: (() -> Unit)? = null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            PermissionDialog(requireActivity(), 0).apply {
                setDismissCallback(object : PermissionDialog.DismissCallback {
                    @SuppressLint("CheckResult")
                    override fun onDismiss() {
                        startActivityForResult(
                            Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION),
                            requestCode
                        )
                    }
                })
            }.show()

        } else {
            callback?.invoke()
        }
    }

    /**
     * REQ_PICK_PHOTOS starts the photo picker, and REQ_MANAGE_ACCESS starts the all-files settings
     * screen.
     */
    companion object {
        private const val REQ_MANAGE_ACCESS = 1001
        private const val REQ_PICK_PHOTOS = 100
    }
}
