/*
 * Exercises schedule reminders from stored schedules to what the user sees. Each test inserts a
 * ScheduleBean through the app's DAO, then either lets ReminderHelper set an alarm and sends that
 * alarm's PendingIntent, or broadcasts to ScheduleReminderReceiver directly. With MainActivity in
 * front, the reminder appears as the "remind" dialog fragment. After background() marks the
 * process cached and reports notifications as enabled, it is posted as a notification instead.
 * dropService restores NotificationManager's static service after each test, because background()
 * replaces it.
 */
package com.renrino.app.feature.schedule.alarm

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.calendar.settings.db.ScheduleBean
import com.dorvetor.lpkk.ukdk.MainActivity
import com.mjgdd.ygdhb.vdfgh.ScheduleDatabase
import com.quamerel.schedule.ScheduleReminderReceiver
import com.ys.memo.kiharu.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import testsupport.AppTest
import java.lang.reflect.Proxy
import java.util.Calendar

/** A schedule's alarm: the reminder dialog over the app in front, a notification behind it. */
class ReminderTest : AppTest() {
    private val dao get() = ScheduleDatabase.getInstance().getScheduleDao()
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /**
     * By default the schedule starts two hours (7,200,000 ms) from now. The id the DAO assigns is
     * written back so alarms and broadcasts can refer to it.
     */
    private fun schedule(title: String, type: Int, start: Long = System.currentTimeMillis() + 7_200_000) = ScheduleBean().apply {
        scheduleTitle = title; startDayTime = start; endDayTime = start; remindType = type; isAllDay = false
        id = runBlocking { dao.insert(this@apply).toInt() }
    }

    /**
     * Finds the scheduled alarm whose intent carries this schedule's id. It returns null when
     * there is no such alarm, and also when there is more than one.
     */
    private fun alarmOf(bean: ScheduleBean) = alarms.scheduledAlarms.singleOrNull {
        shadowOf(it.operation).savedIntent.getIntExtra("schedule_id", -1) == bean.id
    }

    /**
     * Reaches the receiver without any alarm, so the dialog or notification logic runs whatever
     * ReminderHelper would have scheduled.
     */
    private fun fire(bean: ScheduleBean) =
        app.sendBroadcast(Intent(app, ScheduleReminderReceiver::class.java).putExtra("schedule_id", bean.id))

    /**
     * Only a fragment whose view exists counts as shown. A dismissed fragment still found by its
     * tag does not.
     */
    private fun shown(main: MainActivity, tag: String): Fragment? =
        main.supportFragmentManager.findFragmentByTag(tag)?.takeIf { it.view != null }

    /** The app behind others, with its notifications allowed where the app asks the system service. */
    private fun background() {
        // Marks the app's process as IMPORTANCE_CACHED, which keeps the receiver from treating the
        // app as in front.
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setProcesses(
            listOf(ActivityManager.RunningAppProcessInfo().apply {
                processName = app.packageName; importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
            })
        )
        val type = Class.forName("android.app.INotificationManager")
        // Answers true to areNotificationsEnabledForPackage and null to every other call on the
        // system notification service.
        val service = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            if (method.name == "areNotificationsEnabledForPackage") true else null
        }
        // NotificationManager reads this static field, so every NotificationManager in the process
        // uses the proxy until dropService resets it.
        ReflectionHelpers.setStaticField(NotificationManager::class.java, "sService", service)
    }

    @After
    fun dropService() = ReflectionHelpers.setStaticField(NotificationManager::class.java, "sService", null)

    @Test
    fun inFrontTheAlarmShowsTheDialogAndSnoozeSetsANewAlarm() {
        val bean = schedule("remind-front", 7)
        ReminderHelper.addReminder(bean)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        alarmOf(bean)!!.operation!!.send()
        waitFor { shown(main, "remind") != null }
        val dialog = shown(main, "remind")!!.requireView()
        assertEquals("remind-front", dialog.findViewById<TextView>(R.id.tv_schedule_title).text.toString())

        // Snoozing opens the "reminddelay" picker. The choice made there and confirmed sets the
        // new alarm.
        dialog.findViewById<TextView>(R.id.dialog_schedule_remind_ten_late).performClick()
        ShadowLooper.idleMainLooper()
        val picker = shown(main, "reminddelay")!!.requireView()
        picker.findViewById<TextView>(R.id.tv_delay_four).performClick()
        val before = System.currentTimeMillis()
        picker.findViewById<TextView>(R.id.tv_confim).performClick()
        ShadowLooper.idleMainLooper()
        // The new alarm must fall one hour (3,600,000 ms) after the confirm click, give or take
        // the time that passed since before. The old reminder dialog is gone.
        assertTrue(alarmOf(bean)!!.triggerAtTime - before in 3_600_000..3_600_000 + System.currentTimeMillis() - before)
        assertNull(shown(main, "remind"))
        controller.pause().stop().destroy()
    }

    @Test
    fun aReminderClosedWithBackLeavesTheEventBus() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        fire(schedule("remind-back-key", 7))
        waitFor { shown(controller.get(), "remind") != null }
        val reminder = shown(controller.get(), "remind") as DialogFragment
        // Closing with back must also unregister the dialog fragment from the EventBus, not only
        // remove its view.
        reminder.dialog!!.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertNull(shown(controller.get(), "remind"))
        assertFalse(EventBus.getDefault().isRegistered(reminder))
        controller.pause().stop().destroy()
    }

    @Test
    fun behindTheAppTheAlarmPostsANotificationThatOpensTheMainScreen() {
        background()
        val bean = schedule("remind-back", 9)
        ReminderHelper.addReminder(bean)
        val before = notifications.allNotifications.size
        alarmOf(bean)!!.operation!!.send()
        // The notification count is compared with the count before the send, so notifications left
        // by earlier work do not matter.
        waitFor { notifications.allNotifications.size == before + 1 }
        val intent = shadowOf(notifications.allNotifications.last().contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
    }

    @Test
    fun knownRemindersAndThoseWithoutATypeAreNotRepeated() {
        val bean = schedule("remind-known", 10)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        fire(bean)
        waitFor { shown(main, "remind") != null }
        // Tapping this button marks the schedule isPostpone in the database, and the wait below
        // checks that.
        shown(main, "remind")!!.requireView().findViewById<TextView>(R.id.dialog_schedule_remind_i_know).performClick()
        waitFor { runBlocking { dao.getById(bean.id)!!.isPostpone } && shown(main, "remind") == null }

        // Behind the app: the marked one and one without a type post nothing; a third one does.
        background()
        val before = notifications.allNotifications.size
        fire(bean)
        fire(schedule("remind-none", 0))
        fire(schedule("remind-due", 7))
        // Three broadcasts go out, yet exactly one more notification is expected. The postponed
        // schedule and the one with type 0 must post nothing.
        waitFor { notifications.allNotifications.size > before }
        assertEquals(before + 1, notifications.allNotifications.size)
        controller.pause().stop().destroy()
    }

    @Test
    fun theAlarmTimeFollowsTheRemindTypeAndPastOnesAreNotSet() {
        // Ten days ahead at 15:00. The minutes are left as they are now, so the timed cases below
        // subtract from that exact time.
        val start = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 10); set(Calendar.HOUR_OF_DAY, 15) }
        // All-day types: days before at the set time; timed types: minutes before the start.
        val day = schedule("remind-day", 2, start.timeInMillis).apply { remindHourTime = "08"; remindMineTime = "30" }
        val expected = (start.clone() as Calendar).apply {
            add(Calendar.DAY_OF_MONTH, -1); set(Calendar.HOUR_OF_DAY, 8); set(Calendar.MINUTE, 30)
            set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }
        ReminderHelper.addReminder(day)
        assertEquals(expected.timeInMillis, alarmOf(day)!!.triggerAtTime)
        val timed = schedule("remind-timed", 13, start.timeInMillis)
        ReminderHelper.addReminder(timed)
        // Type 13 fires one day (86,400,000 ms) before the start, and type 8 five minutes (300,000
        // ms) before it. Because alarmOf uses singleOrNull, setting type 8 must replace the type
        // 13 alarm rather than add a second one.
        assertEquals(start.timeInMillis - 86_400_000, alarmOf(timed)!!.triggerAtTime)
        // A later alarm for the same schedule replaces the earlier one.
        ReminderHelper.addReminder(timed.apply { remindType = 8 })
        assertEquals(start.timeInMillis - 300_000, alarmOf(timed)!!.triggerAtTime)

        val none = schedule("remind-off", 0)
        val past = schedule("remind-past", 7, System.currentTimeMillis() - 60_000)
        ReminderHelper.addReminder(none)
        ReminderHelper.addReminder(past)
        // A schedule with type 0, or one whose start has passed, gets no alarm at all.
        assertNull(alarmOf(none))
        assertNull(alarmOf(past))
    }
}
