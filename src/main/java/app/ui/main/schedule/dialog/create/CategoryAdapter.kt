package app.ui.main.schedule.dialog.create

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import app.calendar.settings.db.SettingsRecord
import app.ui.main.schedule.dialog.entity.SubTask
import app.util.common.helper.ActivityHelper
import com.google.gson.Gson
import com.ys.memo.kiharu.R
import java.util.Calendar

class CategoryAdapter : DialogFragment() {

    val  whitespace: uc0c1ucd94uc0c1uc0c1ucd94ucd94ucd94.uce7cuce7cuc058uce7cuc0c1ucd94_2
    var priorityDialog: PriorityDialog? = null

    var isToday: Boolean = false

    lateinit var appContext: Context
    var tags: MutableList<String>? = null //标签

    var viewCache : MutableMap<Int, View?> = mutableMapOf()
    var record : SettingsRecord? = null

    var dismissCallbackField : DismissCallback? = null
    var attachmentAdapter: AttachmentAdapter? = null

    interface DismissCallback {
        fun onRecordSaved(record: SettingsRecord)
    }

    fun setupViews(){

        setCancelable(false)

        record = SettingsRecord()

        //确定事件的开始时间和结束时间
        if(datePicker!=null){

            if(isToday){
                (findCachedViewById(R.id.tvTimeShow) as TextView).text="今天"
            }else{
                (findCachedViewById(R.id.tvTimeShow) as TextView).text=datePicker!!.year.toString() +"年"+ datePicker!!.month.toString() +"月"+ datePicker!!.day.toString() +"日"
            }
            record!!.startTime = datePicker!!.timestamp
            val calLast = Calendar.getInstance()
            calLast.set(Calendar.YEAR, datePicker!!.year)
            // Calendar months are zero-based while datePicker.month is one-based, so month 3
            // (March) is set as 2.
            calLast.set(Calendar.MONTH, datePicker!!.month-1)
            calLast.set(Calendar.DAY_OF_MONTH, datePicker!!.day)
            // End time is 23:59 of the chosen day; seconds and milliseconds keep the current
            // clock's values, as getInstance() is not cleared.
            calLast.set(Calendar.HOUR_OF_DAY, 23)
            calLast.set(Calendar.MINUTE, 59)

            record!!.endTime = calLast.timeInMillis

        }else{
            // With no picked date the record spans today, from 00:00 to 23:59 in the device's time
            // zone, again keeping the current seconds and milliseconds.
            val calFirst = Calendar.getInstance()
            calFirst.set(Calendar.HOUR_OF_DAY, 0)
            calFirst.set(Calendar.MINUTE, 0)
            record!!.startTime = calFirst.timeInMillis
            val calLast = Calendar.getInstance()
            calLast.set(Calendar.HOUR_OF_DAY, 23)
            calLast.set(Calendar.MINUTE, 59)
            record!!.endTime = calLast.timeInMillis

        }

        subTasks = mutableListOf()
        tags = mutableListOf()
        // Tags starts with one "add" entry, which is not a real tag.
        tags!!.add("add")

        val close = findCachedViewById(R.id.iv_close) as ImageView
        NetworkStateObserver.bind(close, object : NetworkStateObserver.Listener {
            override fun onClick() {
                //有未保存的编辑内容时，提示是否丢弃
                if (record != null) {
                    // An empty draft is a blank title, no subtasks and an attachments list of at
                    // most one entry (the add slot), so closing it skips the discard prompt.
                    if (record != null
                        && (findCachedViewById(R.id.et_title) as EditText).text.toString().trim().isEmpty()
                        && (subTasks == null || subTasks!!.size == 0)
                        && (attachments == null || attachments!!.size == 1)
                    ) {
                        setResultCode(0)
                        dismiss()
                        return
                    }
                    // The confirm dialog is built once and reused; its confirm listener is set
                    // again on every close tap, replacing the previous one.
                    if(confirmDialog==null){
                        confirmDialog = ConfirmDialog(appContext as Activity, "", "当前编辑的内容还未保存，退出后将清空内容，是否提出？")
                    }
                    //确定时清空编辑任务
                    confirmDialog!!.setOnConfirmListener {
                        setResultCode(0)
                        dismiss()
                    }
                    confirmDialog!!.show()
                    return
                }
                setResultCode(0)
                dismiss()
            }
        })

        val date = findCachedViewById(R.id.iv_date) as ImageView
        NetworkStateObserver.bind(date, object : NetworkStateObserver.Listener {
            override fun onClick() {
                hideKeyboard()
                setResultCode(0)
                val context = appContext
                val time = if (datePicker != null) datePicker!!.timestamp else 0L
                dateDialog = DatePickDialog(context, isSchedule = true, selectedTime = time)
                // Picking a date or time writes straight into record, so the draft changes even if
                // the create button is never pressed.
                dateDialog!!.setOnDateSelectedListener { record!!.startTime = it }
                dateDialog!!.setOnTimeSelectedListener { record!!.endTime = it }
                dateDialog!!.showDialog(childFragmentManager, "date4")
            }
        })

        val priority = findCachedViewById(R.id.iv_priority) as ImageView
        NetworkStateObserver.bind(priority, object : NetworkStateObserver.Listener {
            override fun onClick() {
                ActivityHelper.execute(appContext as Activity) {}
                hideKeyboard()
                setResultCode(0)
                if (priorityDialog == null) {
                    priorityDialog = PriorityDialog(appContext)
                }
                priorityDialog!!.setOnPrioritySelectedListener { record!!.priority = it }
                priorityDialog!!.setOnCloseListener { setResultCode(0) }
                // showNow adds the fragment synchronously, so the current priority can be applied
                // right after it returns.
                priorityDialog!!.showNow(childFragmentManager, "selectorPriorityDialog")
                // The dialog shows record's current priority, so reopening it reflects the last
                // choice.
                priorityDialog!!.setSelectedPriority(record!!.priority)
            }
        })

        val tagLayout = findCachedViewById(R.id.ry_tag) as RelativeLayout
        NetworkStateObserver.bind(tagLayout, object : NetworkStateObserver.Listener {
            override fun onClick() {
                showTagDialog()
            }
        })

        val tag = findCachedViewById(R.id.iv_tag) as ImageView
        NetworkStateObserver.bind(tag, object : NetworkStateObserver.Listener {
            override fun onClick() {
                ActivityHelper.execute(appContext as Activity) {}
                showTagDialog()
            }
        })

        (findCachedViewById(R.id.iv_subtask) as ImageView).setOnClickListener { onSubtaskIconClick(this, it) }
        (findCachedViewById(R.id.et_subtask) as EditText).setOnClickListener { onSubtaskInputClick(this, it) }
        (findCachedViewById(R.id.et_title) as EditText).setOnClickListener { onTitleClick(this, it) }

        val subtaskAdd = findCachedViewById(R.id.subtaskAdd) as ImageView
        NetworkStateObserver.bind(subtaskAdd, object : NetworkStateObserver.Listener {
            override fun onClick() {
                if ((findCachedViewById(R.id.et_subtask) as EditText).text.toString().trim().isEmpty()) {
                    Toast.makeText(appContext, "请输入子任务内容", Toast.LENGTH_SHORT).show()
                    return
                }
                // Subtasks are capped at ten; the eleventh add is refused with a toast.
                if (subTasks != null && subTasks!!.size == 10) {
                    Toast.makeText(appContext, "子任务最多可创建10条", Toast.LENGTH_SHORT).show()
                    return
                }
                // The count badge is shown and updated only after a successful add, and the
                // subtask icon swaps to its filled state.
                subTasks?.let { list ->
                    list.add(SubTask((findCachedViewById(R.id.et_subtask) as EditText).text.toString().trim()))
                    (findCachedViewById(R.id.et_subtask) as EditText).setText("")
                    (findCachedViewById(R.id.tv_child_task_number) as TextView).visibility = View.VISIBLE
                    (findCachedViewById(R.id.tv_child_task_number) as TextView).text = list.size.toString()
                    (findCachedViewById(R.id.iv_subtask) as ImageView).setImageResource(2131558611)
                }
            }
        })

        (findCachedViewById(R.id.iv_matter) as ImageView).setOnClickListener { onMatterClick(this, it) }
        (findCachedViewById(R.id.iv_pic) as ImageView).setOnClickListener { onPictureClick(this, it) }
        (findCachedViewById(R.id.iv_more) as ImageView).setOnClickListener { onMoreClick(this, it) }
        (findCachedViewById(R.id.iv_is_postpone) as ImageView).isSelected = false
        (findCachedViewById(R.id.iv_is_postpone) as ImageView).setOnClickListener { onPostponeClick(this, it) }

        val remark = findCachedViewById(R.id.ly_remark) as LinearLayout
        NetworkStateObserver.bind(remark, object : NetworkStateObserver.Listener {
            override fun onClick() {
                ActivityHelper.execute(appContext as Activity) { hideKeyboard() }
            }
        })

        val monthBg = findCachedViewById(R.id.ly_month_bg) as LinearLayout
        NetworkStateObserver.bind(monthBg, object : NetworkStateObserver.Listener {
            override fun onClick() {
                ActivityHelper.execute(appContext as Activity) { hideKeyboard() }
            }
        })

        val createSchedule = findCachedViewById(R.id.iv_create_schedule) as ImageView
        NetworkStateObserver.bind(createSchedule, object : NetworkStateObserver.Listener {
            override fun onClick() {
                // Saving is a no-op when no callback is set: nothing is validated, stored or
                // dismissed.
                val callback = dismissCallbackField
                if (callback != null) {
                    // A zero start or end time counts as unset and blocks saving.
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
                    // Subtask and attachment JSON are written only when the lists are non-empty;
                    // otherwise the record keeps its existing values.
                    if (subTasks != null && subTasks!!.size > 0) {
                        record!!.subTaskJson = Gson().toJson(subTasks)
                    }
                    if (attachments != null && attachments!!.size > 0) {
                        record!!.attachmentJson = Gson().toJson(attachments)
                    }
                    // The record is handed to the callback before the dialog is dismissed, so the
                    // receiver sees the finished title and JSON fields.
                    callback.onRecordSaved(record!!)
                    setKeyboardShown(true)
                    setResultCode(0)
                    dismiss()
                }
            }
        })

        //记录根布局高度是否缩小
        (findCachedViewById(R.id.fl_root) as RelativeLayout).addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // The keyboard counts as shown only when both bottoms are non-zero and the root
                // got shorter, e.g. bottom 1800 to 1100 gives a shrink of 700 and true; the first
                // layout, with oldBottom 0, always gives false.
                setKeyboardShown(oldBottom != 0 && bottom != 0 && oldBottom - bottom > 0)
                Log.v("高度", (oldBottom - bottom).toString())
            }
        })

        (findCachedViewById(R.id.et_title) as EditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // The create icon reflects whether the title has non-blank text, matching the
                // title check done on save.
                if (editable.toString().trim().isEmpty()) {
                    (findCachedViewById(R.id.iv_create_schedule) as ImageView).setImageResource(2131558612)
                } else {
                    (findCachedViewById(R.id.iv_create_schedule) as ImageView).setImageResource(2131558613)
                }
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        (findCachedViewById(R.id.iv_month_bg) as ImageView).drawable.level = 1

    }

}
