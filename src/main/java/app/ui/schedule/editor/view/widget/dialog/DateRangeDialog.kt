/*
 * Keeps the range being edited in editedRange and each end's hour and minute as text. Calendar
 * taps, the time picker and the remind and repeat pickers change that range, and showRange redraws
 * the two time fields after each change. One of the two fields is selected at a time, the start
 * first, and a picked day or time goes to that field, keeping its hour and minute. The time,
 * remind, repeat and confirm actions hand this dialog to handler classes; the public hour and
 * minute fields, applyStartTime, applyEndTime and confirm are the members open to them. confirm
 * builds one DateRangeResult and gives it to each listener that was set.
 */
package app.ui.schedule.editor.view.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.calendar.settings.db.ScheduleBean
import app.memo.ui.page.remind.setting.dialog.DateRangeClickListener
import app.memo.ui.page.remind.setting.dialog.RemindSelectListener
import app.memo.ui.page.remind.setting.dialog.RepeatSelectListener
import app.ui.common.common.common.common.dialog.TimePickerFragment
import app.ui.memo.schedule.remind.time.dialog.RemindTimeDialog
import calendar.model.data.entity.range.result.DateRangeResult
import com.diary.app.ui.schedule.widget.ScheduleCalendarView
import com.seltetra.ui.main.home.calendar.CalendarDay
import com.ys.memo.kiharu.R
import memo.ui.home.note.edit.form.dialog.RepeatDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import memo.common.base.frame.core.dialog.DialogFragment as BaseDialogFragment

/**
 * The date-range dialog: the start and the end are picked on a calendar, with their time (or all
 * day), and the remind and repeat settings of the range. Confirm hands the range to every
 * listener the caller set. [mode] and [flag] are kept for the caller (the form it was opened
 * from); name, note, color and location are passed back unchanged in the result.
 */
class DateRangeDialog(
    val mContext: Context,
    val mode: Int,
    val flag: Boolean,
    startTime: Long,
    endTime: Long,
    allDay: Boolean,
    private val repeat: Int = 0,
    private val name: String = "",
    private val note: String = "",
    private val color: Int = 0,
    private val location: String? = null
) : BaseDialogFragment() {

    /** The form the create dialog uses: the whole of the day of [selectedTime] (today for 0). */
    constructor(context: Context, isSchedule: Boolean, selectedTime: Long) : this(
        context, if (isSchedule) 1 else 0, isSchedule,
        dayAt(selectedTime, 0, 0), dayAt(selectedTime, 23, 59), true
    )

    /** The range being edited, with its remind and repeat settings. */
    var editedRange: ScheduleBean? = ScheduleBean().apply {
        // The range starts from the constructor's values, and every edit below changes this object
        // in place.
        startDayTime = startTime
        endDayTime = endTime
        isAllDay = allDay
        repeatType = repeat
    }

    // The start's hour and minute, then the end's, as two-digit text.
    var startHour: String? = format("HH", startTime)
    /**
     * Kept as text so handlers can write picked values; withTime parses them, and null or
     * non-numeric text counts as 0.
     */
    var startMinute: String? = format("mm", startTime)
    var endHour: String? = format("HH", endTime)
    var endMinute: String? = format("mm", endTime)

    /** Receives the confirmed range. */
    val timeSelector: DateRangeDialog? get() = this

    /**
     * All optional: confirm calls only the ones that were set, so any combination works.
     */
    private var resultListener: ResultListener? = null
    private var rangeListener: OnRangeSelectedListener? = null
    private var pickListener: OnPickListener? = null
    private var onDateSelected: ((Long) -> Unit)? = null
    private var onTimeSelected: ((Long) -> Unit)? = null
    /**
     * Views already looked up, by id; see findCachedViewById.
     */
    private val viewCache = mutableMapOf<Int, View>()

    interface ResultListener {
        fun onResult(result: DateRangeResult)
    }

    interface OnRangeSelectedListener {
        fun onRangeSelected(result: DateRangeResult)
    }

    interface OnPickListener {
        fun onPick(result: DateRangeResult)
    }

    interface DismissCallback {
        fun onDismiss()
    }

    /**
     * Each setter replaces the earlier listener of its kind; only one of each is held.
     */
    fun setResultListener(listener: ResultListener) {
        resultListener = listener
    }

    fun setOnRangeSelected(listener: OnRangeSelectedListener) {
        rangeListener = listener
    }

    fun setOnPickListener(listener: OnPickListener) {
        pickListener = listener
    }

    /** Gets the confirmed start. */
    fun setOnDateSelectedListener(listener: (Long) -> Unit) {
        onDateSelected = listener
    }

    /** Gets the confirmed end. */
    fun setOnTimeSelectedListener(listener: (Long) -> Unit) {
        onTimeSelected = listener
    }

    fun showDialog(manager: FragmentManager, tag: String) = show(manager, tag)

    /** Hands the confirmed range to the listeners. */
    fun confirm(value: ScheduleBean) {
        // A null start, end, repeat or remind type becomes 0. Name, note, color and location come
        // from the constructor, not from the bean.
        val result = DateRangeResult(
            value.startDayTime ?: 0, value.endDayTime ?: 0, value.isAllDay,
            value.repeatType ?: 0, name, note, color, location,
            value.remindType ?: 0, value.remindHourTime, value.remindMineTime, value.repeatContent
        )
        // Every set listener gets the same result object, in this order; the two lambdas get only
        // the start and the end.
        resultListener?.onResult(result)
        rangeListener?.onRangeSelected(result)
        pickListener?.onPick(result)
        onDateSelected?.invoke(result.startTime)
        onTimeSelected?.invoke(result.endTime)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because a DialogFragment's style must be in place before its dialog is
        // built.
        setStyle(STYLE_NO_TITLE, R.style.CommonDialogStyle)
    }

    override fun getLayoutId(): Int = R.layout.dialog_date_range

    override fun getWidthRatio(): Float = 0.9f

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        val calendar = findCachedViewById(R.id.calendar_range) as ScheduleCalendarView
        // A null start counts as 0, which Calendar reads as the epoch.
        val start = Calendar.getInstance().apply { timeInMillis = editedRange!!.startDayTime ?: 0 }
        // Calendar.MONTH is 0-based, while scrollToCalendar takes a 1-based month.
        calendar.scrollToCalendar(start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH))
        // Set only after the scroll above, so that first selection does not rewrite the range.
        calendar.setOnCalendarSelectListener(object : ScheduleCalendarView.OnCalendarSelectListener {
            override fun onCalendarSelect(calendar: CalendarDay?, isClick: Boolean) {
                // Only taps change the range; swipes and selections made in code come with isClick
                // false and are ignored.
                if (calendar != null && isClick) pickDay(calendar)
            }

            override fun onCalendarOutOfRange(calendar: CalendarDay?) {}
        })
        findCachedViewById(R.id.tv_start_time)!!.setOnClickListener { selectTimeField(1) }
        findCachedViewById(R.id.tv_end_time)!!.setOnClickListener { selectTimeField(2) }
        // The time row opens a picker for whichever field is selected.
        findCachedViewById(R.id.ry_schedule_time)!!.setOnClickListener { showTimePicker() }
        findCachedViewById(R.id.ry_remind)!!.setOnClickListener { showRemindPicker() }
        findCachedViewById(R.id.ry_repeat)!!.setOnClickListener { showRepeatPicker() }
        findCachedViewById(R.id.tv_cancle)!!.setOnClickListener { dismiss() }
        // Confirm is handled by DateRangeClickListener, which is given this dialog.
        findCachedViewById(R.id.tv_confirm)!!.setOnClickListener { DateRangeClickListener(this)() }
        // Makes the start the active field and, through showRange, fills both fields.
        selectTimeField(1)
    }

    /**
     * Each id is looked up once and then served from the cache. A view that is not found is not
     * cached, and before the view exists this returns null.
     */
    fun findCachedViewById(id: Int): View? =
        viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }

    /** Marks the start (1) or the end (2) as the field the calendar and the time picker set. */
    fun selectTimeField(field: Int) {
        // The selected state of these two views is the only record of which field is active;
        // pickDay and showTimePicker read the end field's state.
        findCachedViewById(R.id.tv_start_time)?.isSelected = field == 1
        findCachedViewById(R.id.tv_end_time)?.isSelected = field == 2
        showRange()
    }

    /** Applies the start's picked time to the range. */
    fun applyStartTime() {
        // Rebuilds the start on its own day at startHour:startMinute with zero seconds; a start at
        // 09:30 with startHour "14" and startMinute "05" becomes 14:05 on the same day.
        val value = editedRange!!
        value.startDayTime = withTime(value.startDayTime ?: 0, startHour, startMinute)
        showRange()
    }

    /** Applies the end's picked time to the range. */
    fun applyEndTime() {
        // The same for the end, with endHour and endMinute.
        val value = editedRange!!
        value.endDayTime = withTime(value.endDayTime ?: 0, endHour, endMinute)
        showRange()
    }

    /**
     * A tapped day goes to the end if its field is selected and to the start otherwise, keeping
     * that field's hour and minute.
     */
    private fun pickDay(day: CalendarDay) {
        val value = editedRange!!
        if (findCachedViewById(R.id.tv_end_time)?.isSelected == true) {
            value.endDayTime = withTime(day.timeInMillis, endHour, endMinute)
        } else {
            value.startDayTime = withTime(day.timeInMillis, startHour, startMinute)
        }
        showRange()
    }

    private fun showRange() {
        val value = editedRange ?: return
        // All-day drops the time, so a start at 09:30 shows as yyyy-MM-dd only.
        val pattern = if (value.isAllDay) "yyyy-MM-dd" else "yyyy-MM-dd HH:mm"
        (findCachedViewById(R.id.tv_start_time) as TextView?)?.text = format(pattern, value.startDayTime ?: 0)
        (findCachedViewById(R.id.tv_end_time) as TextView?)?.text = format(pattern, value.endDayTime ?: 0)
    }

    private fun showTimePicker() {
        val picker = TimePickerFragment(mContext, 0)
        picker.setListener(TimePickerCallback(this))
        // showNow commits at once, so the picker exists before setTime is called on it.
        picker.showNow(childFragmentManager, "selectorScheduleTimeDialog")
        // The picker opens on the selected field's hour and minute.
        if (findCachedViewById(R.id.tv_end_time)?.isSelected == true) {
            picker.setTime(editedRange!!.isAllDay, endHour, endMinute)
        } else {
            picker.setTime(editedRange!!.isAllDay, startHour, startMinute)
        }
    }

    private fun showRemindPicker() {
        val value = editedRange!!
        val picker = RemindTimeDialog(mContext)
        picker.setListener(RemindSelectListener(this))
        picker.showNow(childFragmentManager, "selectorRemindTimeDialog")
        // The remind picker opens on the range's current remind values; a null remind type counts
        // as 0.
        picker.setRemindTime(value.isAllDay, value.remindHourTime, value.remindMineTime, value.remindType ?: 0)
    }

    private fun showRepeatPicker() {
        val picker = RepeatDialog(mContext, editedRange!!.repeatType)
        // The result of the repeat picker comes back through its dismiss callback,
        // RepeatSelectListener.
        picker.setDismissCallback(RepeatSelectListener(this))
        picker.show(childFragmentManager, "selectorRepeatTimeDialog")
    }

    companion object {
        /**
         * A new formatter is made on each call and uses the default locale and time zone.
         */
        private fun format(pattern: String, time: Long): String =
            SimpleDateFormat(pattern, Locale.getDefault()).format(time)

        /**
         * Sets a time of day on the date of time, in the default zone. A time of 0 means now, so
         * dayAt(0, 23, 59) is today at 23:59:00.000.
         */
        private fun dayAt(time: Long, hour: Int, minute: Int): Long = Calendar.getInstance().apply {
            if (time != 0L) timeInMillis = time
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis

        /**
         * A null or unparsable hour or minute counts as 0, so withTime(day, null, "7") is that day
         * at 00:07.
         */
        private fun withTime(day: Long, hour: String?, minute: String?): Long =
            dayAt(day, hour?.toIntOrNull() ?: 0, minute?.toIntOrNull() ?: 0)
    }
}
