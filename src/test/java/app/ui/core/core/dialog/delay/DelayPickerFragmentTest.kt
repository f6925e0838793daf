/*
 * Shows ReminderDialog for schedule 4711 in MainActivity, goes from its later button to the picker
 * tagged reminddelay, picks tv_delay_three and confirms. It then checks the alarm that
 * AlarmManager holds and that both dialogs are gone.
 */
package app.ui.core.core.dialog.delay

import android.app.AlarmManager
import android.content.Context
import android.view.View
import androidx.fragment.app.DialogFragment
import app.calendar.settings.db.ScheduleBean
import com.dorvetor.lpkk.ukdk.MainActivity
import com.renrino.app.feature.schedule.reminder.ReminderDialog
import com.ys.memo.kiharu.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testsupport.AppTest
import java.util.concurrent.TimeUnit

/** The delay picker as the reminder dialog opens it: the picked delay sets the next reminder. */
class DelayPickerFragmentTest : AppTest() {

    /**
     * Each click idles the main looper for a second so dialogs can show or close.
     */
    private fun click(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    @Test
    fun thePickedDelayRemindsAgainThatLaterAndClosesTheReminder() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fm = main.supportFragmentManager
        val reminder = ReminderDialog(main, ScheduleBean().apply { id = 4711; title = "Delay one" })
        reminder.show(fm, "remind")
        ShadowLooper.idleMainLooper()
        click(reminder.requireView(), R.id.dialog_schedule_remind_ten_late)
        val picker = fm.findFragmentByTag("reminddelay") as DialogFragment
        assertTrue(picker.dialog!!.isShowing)

        click(picker.requireView(), R.id.tv_delay_three)
        // Read after picking, just before the confirm that sets the alarm.
        val before = System.currentTimeMillis()
        click(picker.requireView(), R.id.tv_confim)

        val alarm = shadowOf(main.getSystemService(Context.ALARM_SERVICE) as AlarmManager).peekNextScheduledAlarm()!!
        // The alarm must fall 30 min after before, with 2 s of slack for clock movement between
        // that read and the scheduling.
        assertTrue(alarm.triggerAtTime - before in 30 * 60_000L..30 * 60_000L + 2_000)
        // The alarm's PendingIntent carries the schedule's id.
        assertEquals(4711, shadowOf(alarm.operation).savedIntent.getIntExtra("schedule_id", -1))
        assertNull(fm.findFragmentByTag("reminddelay"))
        assertNull(fm.findFragmentByTag("remind"))
    }
}
