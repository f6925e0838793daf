/*
 * Checks the create-schedule dialog opened from the home tab's new-task button, through every
 * child picker, the saved record and its alarm. Each picker is a DialogFragment found by tag on
 * the create dialog's childFragmentManager, and the range picker's own time, remind and repeat
 * pickers sit on the range picker's childFragmentManager instead. The click helpers advance the
 * clock after each click, so a second click on the same control is not swallowed as a repeat.
 * Saved records are read straight from ScheduleDatabase with runBlocking, by a title that has all
 * spaces removed, since the assertions expect "Createone" from " Create one ". The alarm is then
 * checked through the shadow AlarmManager.
 */
package app.ui.main.schedule.dialog.create

import android.app.AlarmManager
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.calendar.settings.db.ScheduleAdapter
import app.calendar.settings.db.ScheduleBean
import com.diary.app.ui.schedule.widget.ScheduleCalendarView
import com.contrarywind.view.WheelView
import com.dorvetor.lpkk.ukdk.MainActivity
import com.dorvetor.lpkk.ukdk.schedule.PhotoSelectorActivity
import com.mjgdd.ygdhb.vdfgh.ScheduleDatabase
import com.ys.memo.kiharu.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import testsupport.AppTest
import java.util.Calendar
import java.util.concurrent.TimeUnit

/** The create-schedule dialog as the home tab's new-task button opens it. */
class CreateScheduleDialogTest : AppTest() {

    /** Opens the dialog from the home tab, on [day] picked on its calendar (today if none). */
    private fun open(day: Calendar? = null): Pair<MainActivity, CreateScheduleDialog> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // scrollToCalendar takes a 1-based month while Calendar.MONTH is 0-based, so January (0)
        // is passed as 1.
        day?.let {
            main.findViewById<ScheduleCalendarView>(R.id.calendarView)
                .scrollToCalendar(it.get(Calendar.YEAR), it.get(Calendar.MONTH) + 1, it.get(Calendar.DAY_OF_MONTH))
        }
        main.findViewById<View>(R.id.iv_main_new_task).performClick()
        ShadowLooper.idleMainLooper()
        // single() fails the test if no create dialog or more than one is attached to the
        // activity.
        return main to main.supportFragmentManager.fragments.filterIsInstance<CreateScheduleDialog>().single()
    }

    /** Clicks [id] in [root], then lets the clock pass the click helper's debounce window. */
    private fun click(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /**
     * If no fragment has the tag, the cast of null to the non-null T throws before the assert
     * runs, so a missing picker also fails here.
     */
    private inline fun <reified T : DialogFragment> shown(fm: FragmentManager, tag: String): T {
        val f = fm.findFragmentByTag(tag) as T
        assertTrue(f.isAdded && f.dialog!!.isShowing)
        return f
    }

    /** Clicks [childId] (or the row itself) inside row [position] of the recycler view [id]. */
    private fun clickRow(root: View, id: Int, position: Int, childId: Int? = null) {
        val rv = root.findViewById<RecyclerView>(id)
        // Measuring at 1080 pixels wide and at most 1920 high, then laying out, gives the list
        // view holders to find. A row that does not fit in that height gets none, and the !! below
        // fails.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        val row = rv.findViewHolderForAdapterPosition(position)!!.itemView
        (if (childId == null) row else row.findViewById<View>(childId)).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** Waits for the home list, read again after a save, to show [title]. */
    private fun waitForTheHomeList(main: MainActivity, title: String) =
        waitFor { (main.findViewById<RecyclerView>(R.id.rv_notes).adapter as ScheduleAdapter).data.any { it.title == title } }

    private fun saved(title: String): ScheduleBean? = runBlocking {
        // The range 0 to Long.MAX_VALUE takes every record. singleOrNull returns null when no
        // title matches and also when two do, so a double save reads the same as no save.
        ScheduleDatabase.getInstance().getScheduleDao().getByRange(0, Long.MAX_VALUE).singleOrNull { it.title == title }
    }

    @Test
    fun theDialogTakesEveryFieldAndSavesOneRecordWithItsAlarm() {
        // Tomorrow is picked so the record's day differs from the calendar's default, and start
        // and end are checked against that day below.
        val (main, dialog) = open(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) })
        val root = dialog.requireView()
        val child = dialog.childFragmentManager

        // The surrounding and inner spaces are both gone in the saved title "Createone", while the
        // remark below only loses its outer spaces.
        root.findViewById<EditText>(R.id.et_title).setText(" Create one ")
        click(root, R.id.iv_subtask)
        root.findViewById<EditText>(R.id.et_subtask).setText("buy milk")
        click(root, R.id.subtaskAdd)
        // One accepted subtask sets the counter to "1", and the subtask is saved as one JSON entry
        // with isComplate false.
        assertEquals("1", root.findViewById<TextView>(R.id.tv_child_task_number).text.toString())

        click(root, R.id.iv_priority)
        val priority = shown<DialogFragment>(child, "selectorPriorityDialog").requireView()
        priority.findViewById<RadioButton>(R.id.rb_priority_three).isChecked = true
        // The label of the third radio button is captured here and must equal the saved
        // priorityContent, while its level is saved as 2.
        val priorityText = priority.findViewById<RadioButton>(R.id.rb_priority_three).text.toString()
        click(priority, R.id.tv_confirm)

        // The range: the day picked on the home calendar, its start set to 08:30 through the time
        // picker, reminded 5 minutes before and repeated every day.
        click(root, R.id.iv_date)
        val range = shown<DialogFragment>(child, "date4")
        // Picking the time opens a time picker nested inside the range picker, which is why its
        // tag is looked up on the range's fragment manager.
        click(range.requireView(), R.id.ry_schedule_time)
        val time = shown<DialogFragment>(range.childFragmentManager, "selectorScheduleTimeDialog").requireView()
        // The all-day switch is toggled before the wheels are set, and the record is saved with
        // allDay false.
        click(time, R.id.iv_switch_all_day)
        // Wheel indexes 8 and 30 give the 08:30 start that is rebuilt from the day's timestamp
        // further down.
        time.findViewById<WheelView>(R.id.hour).setCurrentItem(8)
        time.findViewById<WheelView>(R.id.min).setCurrentItem(30)
        click(time, R.id.tv_confirm)
        click(range.requireView(), R.id.ry_remind)
        val remind = shown<DialogFragment>(range.childFragmentManager, "selectorRemindTimeDialog").requireView()
        // The second remind option is saved as remindType 8.
        remind.findViewById<RadioButton>(R.id.rb_time_two).isChecked = true
        click(remind, R.id.tv_confirm)
        click(range.requireView(), R.id.ry_repeat)
        val repeat = shown<DialogFragment>(range.childFragmentManager, "selectorRepeatTimeDialog").requireView()
        // The second repeat option is saved as repeatType 1, with the repeat text stored alongside
        // it.
        repeat.findViewById<RadioButton>(R.id.rb_repeat_two).isChecked = true
        click(repeat, R.id.tv_confirm)
        click(range.requireView(), R.id.tv_confirm)
        // A valid confirm removes the range picker, so its tag no longer resolves.
        assertNull(child.findFragmentByTag("date4"))

        click(root, R.id.iv_tag)
        val project = shown<DialogFragment>(child, "selecotProjectDialog").requireView()
        // Picking row 1 of the project list saves its name with iconLevel 1 and iconColorLevel 18.
        clickRow(project, R.id.ry_project, 1, R.id.fl_adapter)
        click(project, R.id.tv_confirm)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.ry_tag).visibility)

        click(root, R.id.ly_remark)
        val remark = shown<DialogFragment>(child, "remark").requireView()
        // The remark loses its outer spaces only: "  bring bags " becomes "bring bags", both on
        // screen and in the record.
        remark.findViewById<EditText>(R.id.et_remark).setText("  bring bags ")
        click(remark, R.id.tv_confirm)
        assertEquals("bring bags", root.findViewById<TextView>(R.id.tv_remark).text.toString())

        click(root, R.id.ly_month_bg)
        val colour = shown<DialogFragment>(child, "newCreatProjectDialog").requireView()
        // The background at row position 4 sets the preview drawable's level to 5 and is saved as
        // monthbg_color_5, so position plus one is the number used.
        clickRow(colour, R.id.ry_project_bg, 4)
        click(colour, R.id.tv_confirm)
        assertEquals(5, root.findViewById<ImageView>(R.id.iv_month_bg).drawable.level)

        click(root, R.id.iv_create_schedule)
        waitFor { saved("Createone") != null }
        val r = saved("Createone")!!
        val day = dialog.selectedDay!!
        // Only the hour and minute are replaced, so seconds and milliseconds come from the day's
        // timestamp, and the saved start must carry the same ones.
        val start = Calendar.getInstance().apply { timeInMillis = day.timestamp; set(Calendar.HOUR_OF_DAY, 8); set(Calendar.MINUTE, 30) }
        assertEquals(start.timeInMillis, r.startTime)
        // The end is not set in this test and is saved as 23:59 of the same day.
        assertEquals(Calendar.getInstance().apply { timeInMillis = day.timestamp; set(Calendar.HOUR_OF_DAY, 23); set(Calendar.MINUTE, 59) }.timeInMillis, r.endTime)
        assertEquals("[{\"taskName\":\"buy milk\",\"isComplate\":false}]", r.subTasks)
        assertEquals(2, r.priorityleve)
        assertEquals(priorityText, r.priorityContent)
        assertEquals("工作", r.projectName)
        assertEquals(1, r.iconLevel)
        assertEquals(18, r.iconColorLevel)
        assertEquals("bring bags", r.remark)
        assertEquals("monthbg_color_5", r.monthViewBackground)
        assertEquals(listOf(false, 8, 1, "每天"), listOf(r.allDay, r.remindType, r.repeatType, r.repeatContent))
        // Dismissal can still be pending when this runs, so a dialog that is removing counts the
        // same as one already detached.
        assertTrue(dialog.isRemoving || !dialog.isAdded)

        // Its alarm is set for its own row, and rings over the app with the reminder.
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // An intent with no schedule_id reads as -1 and never matches. Two alarms carrying the
        // same id also give null.
        fun alarmFor(id: Int) = alarms.scheduledAlarms.singleOrNull { shadowOf(it.operation).savedIntent.getIntExtra("schedule_id", -1) == id }
        waitFor { alarmFor(r.id) != null }
        // No alarm carries id 0, so the one that was found uses the saved row's id.
        assertNull(alarmFor(0))
        // Sending the PendingIntent fires it the way the alarm would, and the remind fragment then
        // shows on the main activity over the home screen.
        alarmFor(r.id)!!.operation!!.send()
        waitFor { main.supportFragmentManager.findFragmentByTag("remind")?.view != null }
        val reminder = main.supportFragmentManager.findFragmentByTag("remind")!!.requireView()
        assertEquals("Createone", reminder.findViewById<TextView>(R.id.tv_schedule_title).text.toString())
        // The home list reads again after the save, and the test waits for that before it ends.
        waitForTheHomeList(main, "Createone")
    }

    @Test
    fun theTitleAndSubtasksAreCheckedAndADeletedSubtaskLeavesTheList() {
        val (main, dialog) = open()
        val root = dialog.requireView()
        root.findViewById<EditText>(R.id.et_title).setText("  ")
        // A title of only spaces is refused with a toast, and the dialog stays attached.
        click(root, R.id.iv_create_schedule)
        assertEquals("请输入日程标题", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isAdded)

        click(root, R.id.iv_subtask)
        // An empty subtask is refused before any entry is added.
        click(root, R.id.subtaskAdd)
        assertEquals("请输入子任务内容", ShadowToast.getTextOfLatestToast())
        // The range 0..10 makes 11 tries: t0 to t9 are accepted, and the 11th, t10, is refused
        // with the limit toast, leaving the count at 10.
        for (i in 0..10) {
            root.findViewById<EditText>(R.id.et_subtask).setText("t$i")
            click(root, R.id.subtaskAdd)
        }
        assertEquals("子任务最多可创建10条", ShadowToast.getTextOfLatestToast())
        assertEquals("10", root.findViewById<TextView>(R.id.tv_child_task_number).text.toString())

        // Shown, the list drops a tapped subtask from the draft and from the rows alike.
        click(root, R.id.iv_subtask)
        // Tapping row 0's wrapper deletes t0, so the counter and the list both drop to 9.
        clickRow(root, R.id.rv_task, 0, R.id.rl_post_item_task_wrapper)
        val rows = root.findViewById<RecyclerView>(R.id.rv_task)
        assertEquals("9", root.findViewById<TextView>(R.id.tv_child_task_number).text.toString())
        assertEquals(9, rows.adapter!!.itemCount)
        // Row 8 is now the last row, t9, and deleting it leaves t1 to t8, the eight entries saved
        // below.
        clickRow(root, R.id.rv_task, 8, R.id.rl_post_item_task_wrapper)
        assertEquals(8, rows.adapter!!.itemCount)

        root.findViewById<EditText>(R.id.et_title).setText("Rules one")
        click(root, R.id.iv_create_schedule)
        waitFor { saved("Rulesone") != null }
        // The expected JSON is built in list order, from {"taskName":"t1"...} to t8, with no space
        // after each comma.
        assertEquals((1..8).joinToString(",", "[", "]") { "{\"taskName\":\"t$it\",\"isComplate\":false}" }, saved("Rulesone")!!.subTasks)
        waitForTheHomeList(main, "Rulesone")
    }

    @Test
    fun closingAnEmptyDraftSkipsThePromptAndADraftIsDiscardedOnlyAfterIt() {
        val (main, empty) = open()
        // A draft with nothing entered closes at once, with no prompt and no dialog left attached.
        click(empty.requireView(), R.id.iv_close)
        assertFalse(empty.isAdded)

        main.findViewById<View>(R.id.iv_main_new_task).performClick()
        // The new-task button was clicked a moment ago, so a second of clock passes first, or this
        // click would be taken as a repeat.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val dialog = main.supportFragmentManager.fragments.filterIsInstance<CreateScheduleDialog>().single()
        dialog.requireView().findViewById<EditText>(R.id.et_title).setText("Discarded one")
        click(dialog.requireView(), R.id.iv_close)
        // With a title entered, closing only shows the prompt, and the draft stays attached until
        // the prompt is confirmed.
        assertTrue(dialog.isAdded)
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(prompt.isShowing)
        prompt.findViewById<View>(R.id.tv_confirm).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isAdded)
        // Confirming the prompt discards the draft, so nothing is saved under the spaceless title.
        assertNull(saved("Discardedone"))
    }

    @Test
    fun pickersRefuseAConfirmWithoutAChoice() {
        val (_, dialog) = open()
        val root = dialog.requireView()
        val child = dialog.childFragmentManager

        click(root, R.id.ly_remark)
        val remark = shown<DialogFragment>(child, "remark").requireView()
        // A remark of only spaces is refused, and the picker stays open until it is dismissed by
        // hand.
        remark.findViewById<EditText>(R.id.et_remark).setText("   ")
        click(remark, R.id.tv_confirm)
        assertEquals("请输入备注内容", ShadowToast.getTextOfLatestToast())
        shown<DialogFragment>(child, "remark").dismiss()

        click(root, R.id.iv_tag)
        val projects = shown<DialogFragment>(child, "selecotProjectDialog")
        // The picked project deleted, none is left picked.
        clickRow(projects.requireView(), R.id.ry_project, 1, R.id.fl_adapter)
        clickRow(projects.requireView(), R.id.ry_project, 1, R.id.img_delete)
        click(projects.requireView(), R.id.tv_confirm)
        assertEquals("请选择项目", ShadowToast.getTextOfLatestToast())
        // The custom button opens a create-project picker nested inside the project picker, and an
        // empty name is refused there.
        click(projects.requireView(), R.id.tv_custom)
        val create = shown<DialogFragment>(projects.childFragmentManager, "newCreatProjectDialog")
        click(create.requireView(), R.id.tv_confirm)
        assertEquals("项目名称不能为空", ShadowToast.getTextOfLatestToast())
        shown<DialogFragment>(projects.childFragmentManager, "newCreatProjectDialog").dismiss()
        projects.dismiss()
        // The idle runs the pending dismissals before the range picker is opened.
        ShadowLooper.idleMainLooper()

        // The range of the whole day: an end moved to its start, then a start after its end.
        click(root, R.id.iv_date)
        val range = shown<DialogFragment>(child, "date4")
        // setTime chooses the start or end field, sets hour:00 through the nested time picker, and
        // confirms both the time and the range. A refused range confirm leaves the range picker
        // shown, so the next call can reuse it.
        fun setTime(field: Int, hour: Int, allDaySwitch: Boolean) {
            click(range.requireView(), field)
            click(range.requireView(), R.id.ry_schedule_time)
            val time = shown<DialogFragment>(range.childFragmentManager, "selectorScheduleTimeDialog").requireView()
            if (allDaySwitch) click(time, R.id.iv_switch_all_day)
            time.findViewById<WheelView>(R.id.hour).setCurrentItem(hour)
            time.findViewById<WheelView>(R.id.min).setCurrentItem(0)
            click(time, R.id.tv_confirm)
            click(range.requireView(), R.id.tv_confirm)
        }
        // The end is set to 00:00 with the all-day switch turned off, which equals the day's
        // start, so the confirm is refused with the equal-times toast.
        setTime(R.id.tv_end_time, 0, true)
        assertEquals("结束时间不能等于开始时间", ShadowToast.getTextOfLatestToast())
        // The switch is left as the first call set it. A 01:00 start after the 00:00 end is
        // refused with the end-before-start toast.
        setTime(R.id.tv_start_time, 1, false)
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast())
        shown<DialogFragment>(child, "date4")
        // Both refused confirms leave the draft's start at the selected day's timestamp.
        assertEquals(dialog.selectedDay!!.timestamp, dialog.record!!.startTime)
    }

    @Test
    fun picturesFromTheSelectorJoinTheListAheadOfItsAddCell() {
        val (main, dialog) = open()
        val root = dialog.requireView()
        click(root, R.id.iv_pic)
        // The external dir is added after the picture list shows and before its add cell is
        // tapped, so it is in place when the selector is started.
        ShadowEnvironment.addExternalDir("sdcard")
        clickRow(root, R.id.rv_img, 0, R.id.ivBg)
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(PhotoSelectorActivity::class.java.name, request.intent.component!!.className)
        // Request code 101 with a "photos" list stands in for a pick returned from
        // PhotoSelectorActivity.
        shadowOf(main).receiveResult(request.intent, 101, Intent().putStringArrayListExtra("photos", arrayListOf("/p1.jpg")))
        ShadowLooper.idleMainLooper()
        // The add cell moves behind the picture and still opens the selector.
        val rows = root.findViewById<RecyclerView>(R.id.rv_img)
        // The list now has two cells, the picked picture and then the add cell.
        assertEquals(2, rows.adapter!!.itemCount)
        clickRow(root, R.id.rv_img, 1, R.id.ivBg)
        // The add cell, now at position 1, still starts the selector, and its intent carries
        // isSelectorqNumber 2.
        assertEquals(2, shadowOf(main).nextStartedActivityForResult.intent.getIntExtra("isSelectorqNumber", 0))

        root.findViewById<EditText>(R.id.et_title).setText("Pictures one")
        click(root, R.id.iv_create_schedule)
        waitFor { saved("Picturesone") != null }
        // The saved images field is a JSON array whose first entry is the picked path.
        assertTrue(saved("Picturesone")!!.images!!.startsWith("[\"/p1.jpg\""))
        waitForTheHomeList(main, "Picturesone")
    }
}
