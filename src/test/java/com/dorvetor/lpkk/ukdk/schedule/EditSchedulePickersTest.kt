/*
 * Robolectric tests for the picker dialogs of EditScheduleActivity. Each test stores a schedule
 * through the DAO and starts the activity on its id. It then taps a row so a DialogFragment
 * appears under a known tag, works that dialog's views, and checks both the activity's schedule
 * and the row labels. A picker opened from another picker (time, repeat, project creation) is
 * added to the child fragment manager of the dialog that opened it, so lookups go through that
 * dialog. Every tap is followed by idling the main looper, because fragment transactions and
 * posted updates run only then.
 */
package com.dorvetor.lpkk.ukdk.schedule

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.calendar.settings.db.ScheduleBean
import app.planner.common.module.project.manager.ProjectStore
import com.contrarywind.view.WheelView
import com.mjgdd.ygdhb.vdfgh.ScheduleDatabase
import com.ys.memo.kiharu.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import testsupport.AppTest
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

/** The pickers the schedule screen opens for a stored schedule, and what they hand back to it. */
class EditSchedulePickersTest : AppTest() {

    /**
     * Set by each call to open and replaced on the next one; besides open, only the rebuild test
     * reads it, to recreate the activity opened last.
     */
    private lateinit var controller: ActivityController<EditScheduleActivity>

    /**
     * Inserts with runBlocking so the row id exists before the activity is built, then runs
     * create, start and resume with that id. The schedule loads after setup returns, hence the
     * wait on activity.schedule before any test touches it.
     */
    private fun open(title: String, allDay: Boolean = true): EditScheduleActivity {
        val id = runBlocking {
            ScheduleDatabase.getInstance().getScheduleDao().insert(ScheduleBean().apply {
                this.title = title
                this.allDay = allDay
                startTime = System.currentTimeMillis()
                // Ends one hour after the start: 3_600_000 ms is 60 × 60 × 1000. startTime is
                // nullable, so !! reads the value just set.
                endTime = startTime!! + 3_600_000
            })
        }
        // The insert returns a Long id, but the screen reads noteId as an Int extra, so it is
        // narrowed here.
        val intent = Intent(app, EditScheduleActivity::class.java).putExtra("noteId", id.toInt())
        controller = Robolectric.buildActivity(EditScheduleActivity::class.java, intent).setup()
        val activity = controller.get()
        waitFor { activity.schedule != null }
        return activity
    }

    /**
     * Runs one second of main-looper time after the click, so dialog transactions and delayed
     * posts made by the click are done before the next assertion.
     */
    private fun click(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /**
     * Fails the test when the tag is absent (the cast of null throws) or the dialog is not on
     * screen; returns the fragment's root view for further lookups.
     */
    private fun shown(fm: FragmentManager, tag: String): View {
        val f = fm.findFragmentByTag(tag) as DialogFragment
        assertTrue(f.dialog!!.isShowing)
        return f.requireView()
    }

    /**
     * A RecyclerView in a dialog gets no layout pass here, so it has no view holders. Measuring it
     * at 1080 px wide and at most 4000 px tall, then laying it out, binds the rows so the one at
     * position can be found and clicked.
     */
    private fun clickRow(root: View, id: Int, position: Int) {
        val rv = root.findViewById<RecyclerView>(id)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun remindPickerWithItsTimePickerSetsTheReminder() {
        val activity = open("Remind one")
        val root = activity.window.decorView
        click(root, R.id.tv_remind)
        val fm = activity.supportFragmentManager
        val remind = shown(fm, "selectorRemindTimeDialog")
        // An all-day schedule is reminded on a day, at a time picked with the time picker.
        assertEquals(View.VISIBLE, remind.findViewById<LinearLayout>(R.id.ly_day).visibility)
        // The time picker opens inside the remind dialog, so it is found in that fragment's child
        // manager, not the activity's.
        click(remind, R.id.ry_remind_date)
        val remindFragment = fm.findFragmentByTag("selectorRemindTimeDialog")!!
        val time = shown(remindFragment.childFragmentManager, "selectorScheduleTimeDialog")
        // Wheel items 7 and 5 give hour 7 and minute 5, which the day option's label then shows as
        // 07:05.
        time.findViewById<WheelView>(R.id.hour).setCurrentItem(7)
        time.findViewById<WheelView>(R.id.min).setCurrentItem(5)
        click(time, R.id.tv_confirm)
        assertEquals("提前1天 (07:05)", remind.findViewById<RadioButton>(R.id.rb_day_three).text.toString())
        remind.findViewById<RadioButton>(R.id.rb_day_three).isChecked = true
        click(remind, R.id.tv_confirm)

        val s = activity.schedule!!
        // The day option stores remind type 2, with hour and minute as two-digit strings: 7
        // becomes 07 and 5 becomes 05.
        assertEquals(2, s.remindType)
        assertEquals("07", s.remindHourTime)
        assertEquals("05", s.remindMineTime)
        assertEquals("提醒：07:05", activity.findViewById<TextView>(R.id.tv_remind).text.toString())
        assertNull(fm.findFragmentByTag("selectorRemindTimeDialog"))
    }

    @Test
    fun aTimeRemindShowsItsOptionAlsoWhenTheScheduleOpensAgain() {
        // Opened as a timed schedule, unlike the all-day one above, so the option rb_time_five is
        // used.
        val activity = open("Remind two", allDay = false)
        click(activity.window.decorView, R.id.tv_remind)
        val remind = shown(activity.supportFragmentManager, "selectorRemindTimeDialog")
        remind.findViewById<RadioButton>(R.id.rb_time_five).isChecked = true
        click(remind, R.id.tv_confirm)
        // rb_time_five is stored as remind type 11; the row label follows from the same choice.
        assertEquals(11, activity.schedule!!.remindType)
        assertEquals("提醒：提前1小时", activity.findViewById<TextView>(R.id.tv_remind).text.toString())

        // Saving finishes the screen. Building a new activity from the same intent loads the
        // schedule again, so the label checked below comes from storage.
        click(activity.window.decorView, R.id.tv_save)
        waitFor { activity.isFinishing }
        val again = Robolectric.buildActivity(EditScheduleActivity::class.java, activity.intent).setup().get()
        waitFor { again.schedule != null }
        assertEquals("提醒：提前1小时", again.findViewById<TextView>(R.id.tv_remind).text.toString())
    }

    @Test
    fun aRangeFromTheRangeDialogShowsOnItsRowsAtOnceWithItsRepeat() {
        val activity = open("Range one")
        click(activity.window.decorView, R.id.tv_date_range)
        val range = activity.supportFragmentManager.findFragmentByTag("date1") as DialogFragment
        // Sets one end of the range: selects the start or end field, opens the time picker in the
        // range dialog's child manager, turns the wheels and confirms.
        fun time(field: Int, hour: Int, minute: Int) {
            click(range.requireView(), field)
            click(range.requireView(), R.id.ry_schedule_time)
            val time = shown(range.childFragmentManager, "selectorScheduleTimeDialog")
            // The schedule was opened as all-day, and the all-day switch is tapped for the start
            // pick only; the end pick leaves it as the start pick set it.
            if (field == R.id.tv_start_time) click(time, R.id.iv_switch_all_day)
            time.findViewById<WheelView>(R.id.hour).setCurrentItem(hour)
            time.findViewById<WheelView>(R.id.min).setCurrentItem(minute)
            click(time, R.id.tv_confirm)
        }
        time(R.id.tv_start_time, 9, 10)
        time(R.id.tv_end_time, 9, 50)
        click(range.requireView(), R.id.ry_repeat)
        val repeat = shown(range.childFragmentManager, "selectorRepeatTimeDialog")
        repeat.findViewById<RadioButton>(R.id.rb_repeat_two).isChecked = true
        click(repeat, R.id.tv_confirm)
        click(range.requireView(), R.id.tv_confirm)

        // The expected day is formatted from the schedule's own start in the default time zone, so
        // the check holds on any day the test runs.
        val day = SimpleDateFormat("yyyy-MM-dd").format(activity.schedule!!.startTime)
        assertEquals("开始：$day 09:10", activity.findViewById<TextView>(R.id.tv_start_time).text.toString())
        assertEquals("重复：每天", activity.findViewById<TextView>(R.id.tv_repeat).text.toString())
    }

    @Test
    fun repeatPickerSetsTheRepeat() {
        val activity = open("Repeat one")
        click(activity.window.decorView, R.id.tv_repeat)
        val repeat = shown(activity.supportFragmentManager, "selectorRepeatTimeDialog")
        assertTrue(repeat.findViewById<RadioButton>(R.id.rb_repeat_one).isChecked)
        repeat.findViewById<RadioButton>(R.id.rb_repeat_two).isChecked = true
        click(repeat, R.id.tv_confirm)
        assertEquals(1, activity.schedule!!.repeatType)
        assertEquals("每天", activity.schedule!!.repeatContent)
        assertEquals("重复：每天", activity.findViewById<TextView>(R.id.tv_repeat).text.toString())
    }

    @Test
    fun projectPickerCreatesAProjectAndSelectsIt() {
        val activity = open("Project one")
        click(activity.window.decorView, R.id.tv_project)
        val fm = activity.supportFragmentManager
        val list = shown(fm, "selecotProjectDialog")
        click(list, R.id.tv_custom)
        val create = shown(fm.findFragmentByTag("selecotProjectDialog")!!.childFragmentManager, "newCreatProjectDialog")
        create.findViewById<EditText>(R.id.et_project_name).setText("Gym")
        // Rows are picked by adapter position: icon position 2 and background position 3 come back
        // below as iconLevel 3 and iconColorLevel 4, one more than each position.
        clickRow(create, R.id.ry_project, 2)
        clickRow(create, R.id.ry_project_bg, 3)
        click(create, R.id.tv_confirm)
        click(list, R.id.tv_confirm)

        val s = activity.schedule!!
        assertEquals("Gym", s.projectName)
        assertEquals(3, s.iconLevel)
        assertEquals(4, s.iconColorLevel)
        assertEquals("Gym", activity.findViewById<TextView>(R.id.tv_project).text.toString())
        // The new project is kept for later openings, stored unselected.
        val stored = ProjectStore.loadList().single { it.name == "Gym" }
        // single also fails when no project or more than one project has that name.
        assertEquals(false, stored.isSelected)
        assertNull(fm.findFragmentByTag("selecotProjectDialog"))
    }

    @Test
    fun eachPickerShowsAgainWhenTheScreenIsRebuilt() {
        val tags = mapOf(R.id.tv_project to "selecotProjectDialog", R.id.tv_remind to "selectorRemindTimeDialog",
            R.id.tv_priority to "selectorPriorityDialog", R.id.tv_repeat to "selectorRepeatTimeDialog")
        for ((row, tag) in tags) {
            // Each pass stores a new schedule and opens a new activity on it, which replaces
            // controller, so recreate acts on that activity.
            click(open("Rebuilt").window.decorView, row)
            // recreate destroys and rebuilds the activity as on a configuration change; after the
            // schedule loads again, the dialog must be back and showing under its tag.
            controller.recreate()
            waitFor { controller.get().schedule != null }
            shown(controller.get().supportFragmentManager, tag)
        }
    }
}
