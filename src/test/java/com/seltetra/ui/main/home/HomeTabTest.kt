/*
 * Checks the home tab of MainActivity against schedules inserted through the app's DAO. The
 * calendar marks days that have schedules. rv_notes lists the selected day's schedules, unfinished
 * ones first, and rv_wait_transact holds those waiting. Tests drive the calendar with synthetic
 * touch events placed by its 7-column grid, run the main looper a frame at a time, and read the
 * calendar's private schemes map for the marked days. Only titles starting with "home-" are
 * compared, so other rows in the lists are ignored.
 */
package com.seltetra.ui.main.home

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.calendar.settings.db.ScheduleAdapter
import app.calendar.settings.db.ScheduleBean
import com.diary.app.ui.schedule.widget.ScheduleCalendarView
import com.dorvetor.lpkk.ukdk.MainActivity
import com.google.gson.Gson
import com.mjgdd.ygdhb.vdfgh.ScheduleDatabase
import com.seltetra.ui.main.home.calendar.CalendarDay
import com.ys.memo.kiharu.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import testsupport.AppTest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/** The home tab: the month's schedules from the app's DAO on the calendar and in the day lists. */
class HomeTabTest : AppTest() {
    private val dao get() = ScheduleDatabase.getInstance().getScheduleDao()

    /**
     * A time in the current month at the given day and hour, with minutes, seconds and
     * milliseconds set to zero.
     */
    private fun at(dayOfMonth: Int, hour: Int) = Calendar.getInstance().apply {
        set(Calendar.DAY_OF_MONTH, dayOfMonth); set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /**
     * Each schedule lasts one hour. subs holds the child tasks as a JSON string, empty by default.
     */
    private fun insert(title: String, start: Long, done: Boolean = false, wait: Boolean = false, subs: String = "") =
        runBlocking {
            dao.insert(ScheduleBean().apply {
                scheduleTitle = title; startDayTime = start; endDayTime = start + 3_600_000
                isComplate = done; isWaitTransact = wait; childTasks = subs
            }).toInt()
        }

    private fun titles(rv: RecyclerView) =
        (rv.adapter as ScheduleAdapter).data.map { it.title }.filter { it.startsWith("home-") }

    /**
     * Reads the calendar's private schemes map. Its keys are CalendarDay strings, compared below
     * with toString of the expected days.
     */
    @Suppress("UNCHECKED_CAST")
    private fun markedDays(cal: ScheduleCalendarView) = (ScheduleCalendarView::class.java.getDeclaredField("schemes")
        .apply { isAccessible = true }.get(cal) as Map<String, CalendarDay>).keys

    /**
     * Advances the main looper by 100 ms, enough for posted layout and reload work to run.
     */
    private fun frame() = ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)

    /**
     * A single-pointer event with down time, event time and meta state all 0, sent straight to the
     * view.
     */
    private fun touch(v: View, action: Int, x: Float, y: Float) =
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    /**
     * Puts the tap at the centre of the day's cell. The column is index % 7 and the row is index /
     * 7, below a 32 dp header with 48 dp rows. For index 10 that is column 3 and row 1, so x =
     * width/7 × 3.5 and y = 32 dp + 48 × 1.5 dp = 104 dp.
     */
    private fun tapDay(cal: ScheduleCalendarView, day: Int) {
        val index = cal.currentMonthCalendars.indexOfFirst { it.month == cal.selectedCalendar.month && it.day == day }
        val density = cal.resources.displayMetrics.density
        val x = cal.width / 7f * (index % 7 + 0.5f)
        val y = 32 * density + 48 * density * (index / 7 + 0.5f)
        touch(cal, MotionEvent.ACTION_DOWN, x, y)
        touch(cal, MotionEvent.ACTION_UP, x, y)
        frame()
    }

    @Test
    fun marksDaysListsTheSelectedDayAndTogglesFinished() {
        val today = CalendarDay.today()
        // Stays within the month: a day of 14 or less gives at most 19, and anything later gives
        // at least 10.
        val other = if (today.day <= 14) today.day + 5 else today.day - 5
        // home-9 has one unfinished child task. Toggling the schedule below must also mark that
        // task done.
        val nine = insert("home-9", at(today.day, 9), subs = """[{"taskName":"s","isComplate":false}]""")
        insert("home-8", at(today.day, 8))
        insert("home-10", at(today.day, 10), done = true)
        insert("home-wait", at(today.day, 11), wait = true)
        insert("home-other", at(other, 9))

        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val notes = main.findViewById<RecyclerView>(R.id.rv_notes)
        val cal = main.findViewById<ScheduleCalendarView>(R.id.calendarView)
        waitFor { titles(notes).size == 3 }
        // Unfinished ones newest first, finished last; the wait list apart.
        assertEquals(listOf("home-9", "home-8", "home-10"), titles(notes))
        assertEquals(listOf("home-wait"), titles(main.findViewById(R.id.rv_wait_transact)))
        assertTrue(markedDays(cal).containsAll(listOf(today.toString(), CalendarDay(today.year, today.month, other).toString())))

        // A schedule on the last day shown, found on the reload the toggle below brings.
        val last = cal.currentMonthCalendars.last()
        insert("home-last", last.timeInMillis + 9 * 3_600_000)

        frame()
        val position = (notes.adapter as ScheduleAdapter).data.indexOfFirst { it.title == "home-9" }
        // Toggling home-9 to finished moves it behind home-10, the one that was already finished.
        notes.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<ImageView>(R.id.item_switch).performClick()
        waitFor { titles(notes) == listOf("home-8", "home-10", "home-9") }
        val saved = runBlocking { dao.getById(nine)!! }
        assertTrue(saved.isComplate)
        assertTrue(saved.childTasks!!.contains("\"isComplate\":true"))
        assertTrue(markedDays(cal).contains(last.toString()))

        // Another day: its list alone; week mode and back; next month; then today again.
        tapDay(cal, other)
        assertEquals(listOf("home-other"), titles(notes))
        val today_ = main.findViewById<ImageView>(R.id.iv_home_today)
        // The today button shows only while a day other than today is selected.
        assertEquals(View.VISIBLE, today_.visibility)
        val monthHeight = cal.height
        main.findViewById<ImageView>(R.id.mState).performClick()
        frame()
        // Week mode collapses the calendar to under a third of its month height. Toggling again
        // restores the exact height.
        assertTrue(cal.height < monthHeight / 3)
        main.findViewById<ImageView>(R.id.mState).performClick()
        frame()
        assertEquals(monthHeight, cal.height)

        // A leftward swipe across 80% of the width moves to the next month.
        touch(cal, MotionEvent.ACTION_DOWN, cal.width * 0.9f, 100f)
        touch(cal, MotionEvent.ACTION_MOVE, cal.width * 0.5f, 100f)
        touch(cal, MotionEvent.ACTION_UP, cal.width * 0.1f, 100f)
        frame()
        // Setting day 1 before adding a month keeps a day such as the 31st from rolling over two
        // months. Calendar.MONTH counts from 0, hence the + 1 in the comparison.
        val next = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, 1) }
        assertEquals(next.get(Calendar.MONTH) + 1, cal.selectedCalendar.month)
        assertFalse(main.findViewById<TextView>(R.id.tv_home_date).text.toString() == SimpleDateFormat("yyyy.MM").format(Date()))

        // Returning to today restores the current month's heading, hides the button and brings
        // back today's list.
        today_.performClick()
        frame()
        assertEquals(today, cal.selectedCalendar)
        assertEquals(SimpleDateFormat("yyyy.MM").format(Date()), main.findViewById<TextView>(R.id.tv_home_date).text.toString())
        assertEquals(View.GONE, today_.visibility)
        waitFor { titles(notes) == listOf("home-8", "home-10", "home-9") }
        controller.pause().stop().destroy()
    }
}
