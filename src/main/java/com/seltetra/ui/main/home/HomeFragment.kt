/*
 * Runs the home tab: a month or week calendar, the selected day's schedules split into a normal
 * and a waiting list, and the ways to create, edit and finish schedules. loadData asks the view
 * model for the schedules of the days the calendar shows. Its observer keeps them in
 * monthSchedules, rebuilds the day lists through showDaySchedules and marks covered days. Picking
 * another day refilters monthSchedules without a new query. Creating, toggling and a 101 result
 * from the edit screen each post an "update_schedule" MessageEvent, which onEvent turns back into
 * loadData. Registration on the EventBus lasts from initData to onDestroyView.
 */
package com.seltetra.ui.main.home

import android.app.Dialog
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import app.calendar.settings.db.ScheduleAdapter
import common.utils.lib.core.ClickThrottle
import common.screen.util.StatusBarHelper
import com.dorvetor.lpkk.ukdk.utffg.AccountSettingsActivity
import com.dorvetor.lpkk.ukdk.schedule.EditScheduleActivity
import com.diary.app.ui.schedule.widget.ScheduleCalendarLayout
import com.diary.app.ui.schedule.widget.ScheduleCalendarView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.seltetra.ui.main.base.BaseVmFragment
import com.seltetra.ui.main.home.calendar.CalendarDay
import app.planner.common.module.project.model.ProjectItem
import com.seltetra.ui.main.home.model.MessageEvent
import app.planner.common.module.project.model.SubTask
import com.renrino.app.feature.schedule.alarm.ReminderHelper
import com.picker.wheel.builder.DatePickerBuilder
import com.picker.wheel.view.DatePickerView
import com.taltenia.trrafaf.schedule.ScheduleViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.calendar.settings.db.ScheduleBean
import shell.feature.base.util.showPermissionDialog
import com.widget.dialog.helper.showCreateDialog
import shell.feature.base.util.runCallback
import app.ui.main.schedule.dialog.create.CreateScheduleDialog
import com.ys.memo.kiharu.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.inject.android.viewmodel.ext.owner.obtainViewModel

import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap

class HomeFragment : BaseVmFragment<ScheduleViewModel>(), OnRefreshListener {
    /**
     * Assigned anew on each click of the date chooser in initView; being lateinit, reading it
     * before the first click throws.
     */
    lateinit var pvTime: DatePickerView
    var selectedCategory: ProjectItem? = null

    /**
     * Mirrors the calendar's month or week mode. It starts true and changes only in the
     * view-change listener set in initData, and the mState click reads it to choose between
     * collapse and expand.
     */
    private var isExpanded = true

    /**
     * The schedules last loaded for the displayed days; selecting a day filters this list instead
     * of querying again.
     */
    private var monthSchedules: List<ScheduleBean> = ArrayList()
    /**
     * Replaced with a fresh list before each showDaySchedules call, because that method only
     * appends; the same object goes to dayAdapter, and item clicks index into it.
     */
    private var daySchedules: MutableList<ScheduleBean> = ArrayList()
    /**
     * Created on first use, which needs the fragment attached to an activity; initData makes the
     * first use.
     */
    private val dayAdapter by lazy {
        ScheduleAdapter(requireActivity())
    }
    /**
     * The selected day's schedules flagged isWaitTransact, filled the same way as daySchedules but
     * shown in rv_wait_transact.
     */
    private var waitingSchedules: MutableList<ScheduleBean> = ArrayList()
    private val waitingAdapter by lazy {
        ScheduleAdapter(requireActivity())
    }

    /**
     * Evaluated on every read of viewModel, calling obtainViewModel with this fragment as the
     * owner.
     */
    override val schedules: ScheduleViewModel
        get() = obtainViewModel(this, ScheduleViewModel::class, null, null)

    /**
     * Pulling to refresh reloads the displayed range; finishRefresh is called as soon as loadData
     * returns, not when the observer receives the list.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadData()
        refreshLayout.finishRefresh()
    }

    override fun initView() {
        val context = requireActivity()

        val flContainer = findViewCached<FrameLayout>(R.id.fl_container)
        context.showPermissionDialog(flContainer)

        val llChooseDate = findViewCached<LinearLayout>(R.id.ll_choose_date)
        ClickThrottle.bind(llChooseDate, object : ClickThrottle.OnSingleClickListener {
            override fun onSingleClick() {
                // A new picker is built on each click, replacing the previous one together with
                // its dialog.
                pvTime = buildTimePicker(activity!!)
                val dialog: Dialog = pvTime.dialog
                // Show the picker as a full-width sheet at the bottom of the screen
                val params = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.BOTTOM)
                params.leftMargin = 0
                params.rightMargin = 0
                pvTime.dialogContainer.layoutParams = params
                val window: Window? = dialog.window
                if (window != null) {
                    window.setWindowAnimations(R.style.BottomPickerAnim)
                    // Gravity.BOTTOM keeps the dialog window at the bottom, matching the
                    // container's layout params.
                    window.setGravity(Gravity.BOTTOM)
                    // Dim amount runs from 0, no dimming, to 1, fully dark; 0.3 is a light dim
                    // behind the sheet.
                    window.setDimAmount(0.3f)
                }
                // The wheels open on the current date each time, not on the day selected in the
                // calendar.
                pvTime.setDate(Calendar.getInstance())
                pvTime.show()
            }
        })

        findViewCached<ImageView>(R.id.iv_home_today).setOnClickListener {
            // Brings the header text and the calendar back to the current month and day.
            initViewsStatic(this, it)
        }
    }

    companion object {
        @JvmStatic
        fun initViewsStatic(self: HomeFragment, v: View) {
            self.findViewCached<TextView>(R.id.tv_home_date).text =
                SimpleDateFormat("yyyy.MM").format(Date())
            self.findViewCached<ScheduleCalendarView>(R.id.calendarView).scrollToCurrent()
        }

        /** Saves a new schedule (the save dialog's action). */
        fun saveRecord(self: HomeFragment, bean: ScheduleBean) = self.insertSchedule(bean)
    }

    fun jumpToDate(date: Date) {
        // MM and dd are one-based and zero-padded; toInt drops the padding, so a month part of 03
        // reaches scrollToCalendar as 3.
        val d = SimpleDateFormat("yyyy-MM-dd").format(date).split("-")
        findViewCached<ScheduleCalendarView>(R.id.calendarView).scrollToCalendar(
            d[0].toInt(),
            d[1].toInt(),
            d[2].toInt()
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 100 is the edit screen opened from either list; DeleteScheduleAction sets result
        // 101 after a deletion, so the fragment reloads through the same event its own changes
        // post.
        if (requestCode == 100 && resultCode == 101) {
            EventBus.getDefault().post(MessageEvent("update_schedule"))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this)
        // Cached views belong to the destroyed hierarchy; clearing makes the next view's lookups
        // start fresh.
        viewCache.clear()
    }

    /**
     * MAIN delivery lets loadData touch views whichever thread posted. The fragment also receives
     * its own posts from insertSchedule, toggleFinished and onActivityResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        if (event.message == "update_schedule") {
            loadData()
        }
    }

    private fun buildTimePicker(context: FragmentActivity): DatePickerView {
        // On submit the second callback argument is ignored and the calendar scrolls to the picked
        // date.
        val builder = DatePickerBuilder(context) { date, _ ->
            jumpToDate(date)
        }
        // Time changes and, below, cancel clicks get empty listeners, so neither does anything
        // here.
        builder.setOnTimeChangeListener { }
        // Year, month and day wheels only
        builder.setType(booleanArrayOf(true, true, true, false, false, false))
        builder.setDialogMode(true)
        builder.setOnCancelClickListener { }
        builder.setVisibleItemCount(5)
        builder.setLineSpacing(2.0f)
        // All three picker texts use main_blue, read without a theme through getColor(int).
        builder.setSubmitColor(resources.getColor(R.color.main_blue))
        builder.setCancelColor(resources.getColor(R.color.main_blue))
        builder.setTitleColor(resources.getColor(R.color.main_blue))
        builder.setCyclic(true)
        return builder.build()
    }

    // Requests the schedules between the first and the last day shown for the current month
    private fun loadData() {
        // With no displayed days nothing is requested, and the lists keep their previous contents.
        if (findViewCached<ScheduleCalendarView>(R.id.calendarView).currentMonthCalendars != null &&
            findViewCached<ScheduleCalendarView>(R.id.calendarView).currentMonthCalendars.size > 0
        ) {
            val calendars = findViewCached<ScheduleCalendarView>(R.id.calendarView).currentMonthCalendars
            // The range runs from the start of the first entry of currentMonthCalendars to the end
            // of the last, so it covers exactly the days the calendar currently displays.
            val last = calendars[calendars.size - 1]
            // The end is the start of the day after the last displayed one minus 1 ms. Schedules
            // later on that last day are included; using the last day's own millis would stop at
            // its midnight.
            viewModel.loadSchedules(
                calendars[0].timeInMillis,
                CalendarDay(last.year, last.month, last.day + 1).timeInMillis - 1
            )
            // Each list that arrives replaces monthSchedules and rebuilds the day lists for
            // whichever day is selected at that moment.
            viewModel.scheduleList.observe(requireActivity()) {
                // showDaySchedules only appends to daySchedules and waitingSchedules. Both are
                // replaced with fresh lists here so the previous day's or month's entries don't pile up.
                daySchedules = ArrayList()
                waitingSchedules = ArrayList()
                monthSchedules = it
                findViewCached<ScheduleCalendarView>(R.id.calendarView).update()
                val selectedCalendar = findViewCached<ScheduleCalendarView>(R.id.calendarView).selectedCalendar
                showDaySchedules(selectedCalendar, it)
                if (it.size > 0) {
                    markScheduleDays(it)
                }
            }
        }
    }

    // Splits the schedules covering the selected day into the normal and the waiting list
    private fun showDaySchedules(calendar: CalendarDay?, list: List<ScheduleBean>?) {
        // Days are compared as yyyyMMdd integers, whose numeric order is date order. A schedule
        // running from the 3rd to the 5th of a month matches the 3rd, 4th and 5th, whatever its
        // hours. calendar must not be null.
        val day = SimpleDateFormat("yyyyMMdd").format(calendar!!.timeInMillis).toInt()
        if (list != null && list.size > 0) {
            for (i in list.indices) {
                // Both times are required: a schedule without a start or end throws here.
                val start = SimpleDateFormat("yyyyMMdd").format(list[i].startDayTime!!).toInt()
                val end = SimpleDateFormat("yyyyMMdd").format(list[i].endDayTime!!).toInt()
                if (day in start..end) {
                    // Showing a day sets reminders again for its unfinished schedules. addReminder
                    // skips times already past, and a new alarm for a schedule replaces its
                    // earlier one.
                    if (!list[i].isFinish) {
                        ReminderHelper.addReminder(list[i])
                    }
                    // Each matching schedule goes into exactly one list: the waiting list if
                    // flagged, the day list otherwise.
                    if (list[i].isWaitTransact) {
                        waitingSchedules.add(list[i])
                    } else {
                        daySchedules.add(list[i])
                    }
                }
            }
        }
        // Everything starts hidden with the empty view shown; each non-empty list below then
        // reveals its own views and hides the empty view.
        findViewCached<RecyclerView>(R.id.rv_notes).visibility = View.GONE
        findViewCached<RecyclerView>(R.id.rv_wait_transact).visibility = View.GONE
        findViewCached<TextView>(R.id.tv_wait_title).visibility = View.GONE
        findViewCached<TextView>(R.id.tv_list_date).visibility = View.GONE
        findViewCached<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
        // Today gets a fixed label; any other day shows month-day, so month 3, day 7 reads 3-7.
        if (calendar!!.isCurrentDay) {
            findViewCached<TextView>(R.id.tv_list_date).text = "\u4eca\u65e5"
        } else {
            findViewCached<TextView>(R.id.tv_list_date).text = "${calendar.month}-${calendar.day}"
        }
        if (daySchedules.size > 0) {
            // Sorted by start then end, reversed to latest first, then stably sorted on isFinish
            // so unfinished items lead and keep their order. Unfinished starts of 9:00 and 14:00
            // plus a finished one at 18:00 come out as 14:00, 9:00, 18:00.
            daySchedules.sortWith(compareBy({ it.startDayTime }, { it.endDayTime }))
            daySchedules.reverse()
            daySchedules.sortBy { it.isFinish }
            dayAdapter.setList(daySchedules)
            findViewCached<RecyclerView>(R.id.rv_notes).visibility = View.VISIBLE
            findViewCached<TextView>(R.id.tv_list_date).visibility = View.VISIBLE
            findViewCached<LinearLayout>(R.id.ll_empty).visibility = View.GONE
        }
        // Only the day list reveals the date label, so a day with waiting items alone shows them
        // without it.
        if (waitingSchedules.size > 0) {
            waitingSchedules.sortWith(compareBy({ it.startDayTime }, { it.endDayTime }))
            waitingSchedules.reverse()
            waitingSchedules.sortBy { it.isFinish }
            waitingAdapter.setList(waitingSchedules)
            findViewCached<RecyclerView>(R.id.rv_wait_transact).visibility = View.VISIBLE
            findViewCached<TextView>(R.id.tv_wait_title).visibility = View.VISIBLE
            findViewCached<LinearLayout>(R.id.ll_empty).visibility = View.GONE
        }
    }

    // Marks every day of the current month that is covered by at least one schedule
    private fun markScheduleDays(list: List<ScheduleBean>) {
        // Keyed by each day's toString, so a day covered by several schedules is stored once.
        val map = HashMap<String, CalendarDay>()
        if (findViewCached<ScheduleCalendarView>(R.id.calendarView).currentMonthCalendars != null &&
            findViewCached<ScheduleCalendarView>(R.id.calendarView).currentMonthCalendars.size > 0
        ) {
            val calendars = findViewCached<ScheduleCalendarView>(R.id.calendarView).currentMonthCalendars
            // Every displayed day is checked against every schedule with the same yyyyMMdd
            // comparison showDaySchedules uses.
            for (index in calendars.indices) {
                val day = SimpleDateFormat("yyyyMMdd").format(calendars[index].timeInMillis).toInt()
                for (i in list.indices) {
                    val start = SimpleDateFormat("yyyyMMdd").format(list[i].startDayTime!!).toInt()
                    val end = SimpleDateFormat("yyyyMMdd").format(list[i].endDayTime!!).toInt()
                    if (start <= day && end >= day) {
                        map[calendars[index].toString()] = calendars[index]
                    }
                }
            }
        }
        // The map is handed to the calendar even when it is empty.
        findViewCached<ScheduleCalendarView>(R.id.calendarView).setSchemeDate(map)
    }

    /**
     * Called from the create dialog's callback; the insert runs inside runCallback with the host
     * activity.
     */
    private fun confirmSave(bean: ScheduleBean) {
        val activity = requireActivity()
        runCallback(activity) { insertSchedule(bean) }
    }

    // The create dialog's host side: ShowCreateDialogAction hands the dialog here and back, and
    // the record it saves goes to the callback showCreateDialog was given.
    private var createDialog: CreateScheduleDialog? = null
    /**
     * Receives the records passed to notifyPickerDismissed; while it is null, those records are
     * dropped.
     */
    var onPickerSaved: ((ScheduleBean) -> Unit)? = null

    /**
     * Holds one dialog at a time: a later call replaces the earlier one, and storedCreateDialog
     * returns the last stored dialog, or null before any.
     */
    fun storeCreateDialog(dialog: CreateScheduleDialog) {
        createDialog = dialog
    }

    fun storedCreateDialog() = createDialog

    fun notifyPickerDismissed(record: ScheduleBean) {
        onPickerSaved?.invoke(record)
    }

    /**
     * The save result arrives on saveResult tagged with the string passed here. Checking the tag
     * keeps results posted on the same LiveData, such as "update_schedule", from counting as a
     * successful insert.
     */
    private fun insertSchedule(bean: ScheduleBean) {
        viewModel.saveSchedule(bean, "save_schedule_insert")
        viewModel.saveResult.observe(requireActivity()) { s ->
            if (s == "save_schedule_insert") {
                Toast.makeText(requireActivity(), "\u521b\u5efa\u6210\u529f", Toast.LENGTH_SHORT).show()
                // The event reloads the calendar through onEvent; addReminder sets the alarm only
                // if its time is still ahead.
                EventBus.getDefault().post(MessageEvent("update_schedule"))
                ReminderHelper.addReminder(bean)
            }
        }
    }

    override fun initData() {
        // EventBus throws when an already registered object registers again, so this must not run
        // twice before onDestroyView unregisters.
        EventBus.getDefault().register(this)
        // Hands this fragment, whose onRefresh reloads the data, to the refresh layout.
        findViewCached<SmartRefreshLayout>(R.id.refreshLayout).칼쁘칼쁘상쁘쁘칼칼추(this)
        findViewCached<SmartRefreshLayout>(R.id.refreshLayout).칼추칼추추쁘상(true)
        findViewCached<TextView>(R.id.tv_home_date).text = SimpleDateFormat("yyyy.MM").format(Date())
        val activity = requireActivity()
        val rlTop = findViewCached<LinearLayout>(R.id.rl_top)
        StatusBarHelper.fitStatusBar(activity, rlTop)

        // 绑定事件
        findViewCached<ScheduleCalendarView>(R.id.calendarView)
            .setOnViewChangeListener { isMonthView ->
                findViewCached<ImageView>(R.id.mState)
                    .setImageResource(if (isMonthView) R.mipmap.ic_calendar_month else R.mipmap.ic_calendar_week)
                isExpanded = isMonthView
                // 칼추칼추추쁘상 gets true in month view and false in week view, matching the true it
                // gets at setup.
                if (isMonthView) {
                    findViewCached<SmartRefreshLayout>(R.id.refreshLayout).칼추칼추추쁘상(true)
                } else {
                    findViewCached<SmartRefreshLayout>(R.id.refreshLayout).칼추칼추추쁘상(false)
                }
            }

        // isExpanded is not changed here; it follows the calendar's view-change callback.
        findViewCached<ImageView>(R.id.mState).setOnClickListener {
            if (isExpanded) {
                findViewCached<ScheduleCalendarLayout>(R.id.calendarLayout).collapse()
            } else {
                findViewCached<ScheduleCalendarLayout>(R.id.calendarLayout).expand()
            }
        }
        findViewCached<ScheduleCalendarView>(R.id.calendarView)
            .setOnCalendarSelectListener(object : ScheduleCalendarView.OnCalendarSelectListener {
                // Selecting a day queries nothing: both lists are emptied and refilled from
                // monthSchedules.
                override fun onCalendarSelect(calendar: CalendarDay?, isClick: Boolean) {
                    // The "today" button is only shown while another day is selected
                    if (!calendar!!.isCurrentDay) {
                        findViewCached<ImageView>(R.id.iv_home_today).visibility = View.VISIBLE
                    } else {
                        findViewCached<ImageView>(R.id.iv_home_today).visibility = View.GONE
                    }
                    daySchedules = ArrayList()
                    waitingSchedules = ArrayList()
                    showDaySchedules(calendar, monthSchedules)
                }

                override fun onCalendarOutOfRange(calendar: CalendarDay?) {}
            })
        // Moving to another month sets the header to year.month and loads that month's displayed
        // days.
        findViewCached<ScheduleCalendarView>(R.id.calendarView).setOnMonthChangeListener { year, month ->
            findViewCached<TextView>(R.id.tv_home_date).text = "$year.$month"
            loadData()
        }

        ClickThrottle.bind(
            findViewCached<ImageView>(R.id.iv_mine),
            object : ClickThrottle.OnSingleClickListener {
                override fun onSingleClick() {
                    startActivity(Intent(requireActivity(), AccountSettingsActivity::class.java))
                }
            })

        ClickThrottle.bind(
            findViewCached<ImageView>(R.id.iv_main_new_task),
            object : ClickThrottle.OnSingleClickListener {
                override fun onSingleClick() {
                    val activity = requireActivity()
                    // A schedule confirmed in the create dialog goes through confirmSave to
                    // insertSchedule.
                    showCreateDialog(activity) { bean -> confirmSave(bean) }
                }
            })
        // post defers the first load to the calendar view's queue, after initData has finished
        // setting up listeners and adapters.
        findViewCached<ScheduleCalendarView>(R.id.calendarView).post { loadData() }
        findViewCached<RecyclerView>(R.id.rv_notes).adapter = dayAdapter
        findViewCached<RecyclerView>(R.id.rv_wait_transact).adapter = waitingAdapter

        dayAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The position indexes daySchedules, the list given to dayAdapter; the size check
                // only guards an empty list.
                if (view.id == R.id.item_switch && daySchedules.size > 0) {
                    toggleFinished(daySchedules[position])
                }
            }
        })
        waitingAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (view.id == R.id.item_switch && waitingSchedules.size > 0) {
                    toggleFinished(waitingSchedules[position])
                }
            }
        })
        dayAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The position indexes daySchedules, which is the same list handed to
                // dayAdapter.setList, so the two stay aligned.
                if (daySchedules.size > 0) {
                    // The edit screen receives the schedule id as noteId, and request code 100 is
                    // what onActivityResult checks.
                    startActivityForResult(
                        Intent(requireActivity(), EditScheduleActivity::class.java)
                            .putExtra("noteId", daySchedules[position].id), 100
                    )
                }
            }
        })
        waitingAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (waitingSchedules.size > 0) {
                    startActivityForResult(
                        Intent(requireActivity(), EditScheduleActivity::class.java)
                            .putExtra("noteId", waitingSchedules[position].id), 100
                    )
                }
            }
        })
    }

    // Flips the finished state of a schedule together with all of its sub tasks and saves it
    private fun toggleFinished(bean: ScheduleBean) {
        // Sub tasks follow the parent: after the flip, each one in the subTasks JSON gets the same
        // finished state, and the list is written back as JSON.
        bean.isFinish = !bean.isFinish
        if (!bean.subTasks.isNullOrEmpty()) {
            val gson = Gson()
            val type: Type = object : TypeToken<List<SubTask>>() {}.type
            // The TypeToken carries the List<SubTask> element type Gson needs to build SubTask
            // objects rather than maps.
            val list: List<SubTask>? = gson.fromJson(bean.subTasks, type)
            if (list != null && list.size > 0) {
                for (i in list.indices) {
                    list[i].isFinish = bean.isFinish
                }
            }
            bean.subTasks = gson.toJson(list)
        }
        // Saved under the "update_schedule" tag; the observer below posts the reload event when a
        // result with that tag arrives.
        viewModel.updateSchedule(bean, "update_schedule")
        val fragment: Fragment = this
        viewModel.saveResult.observe(fragment.requireActivity()) { s ->
            if (s == "update_schedule") {
                EventBus.getDefault().post(MessageEvent("update_schedule"))
            }
        }
    }

    /**
     * Nothing is observed at view creation; the list observer is attached in loadData.
     */
    override fun startObserve() {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Views are cached per id after the first successful lookup. A null result, from a missing id
     * or before the view exists, is not cached, so the next call looks again. The cast is
     * unchecked, so a wrong type shows up only where the result is used.
     */
    private fun <T : View> findViewCached(@IdRes id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = getView()?.findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        @Suppress("UNCHECKED_CAST")
        return view as T
    }

}
