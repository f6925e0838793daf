package com.renrino.app.feature.schedule.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.calendar.settings.db.ScheduleBean
import com.mainapp.base.application.AppController
import com.quamerel.schedule.ScheduleReminderReceiver
import java.util.Calendar

/**
 * Sets a schedule's reminder: an alarm that delivers "schedule_id" to ScheduleReminderReceiver.
 * One alarm per schedule: a later one for the same schedule replaces it.
 */
object ReminderHelper {
    /** Days before the start for the all-day options 1..6 (当天, 提前1天, 2天, 3天, 5天, 一周). */
    private val DAYS_BEFORE = intArrayOf(0, 1, 2, 3, 5, 7)

    /** Minutes before the start for the timed options 7..13 (日程开始时, 5, 15, 30 minutes, 1, 2 hours, 1 day). */
    private val MINUTES_BEFORE = intArrayOf(0, 5, 15, 30, 60, 120, 24 * 60)

    /** Sets the alarm the schedule's remind type asks for, if that time is still ahead. */
    fun addReminder(bean: ScheduleBean) {
        // Null when the schedule has no remind type or start time.
        val time = reminderTime(bean) ?: return
        // Past times are skipped, since an alarm set in the past would fire at once.
        if (time > System.currentTimeMillis()) setAlarm(bean, time)
    }

    /** Reminds of the schedule again [seconds] from now. */
    fun setReminder(bean: ScheduleBean, seconds: Int) =
        setAlarm(bean, System.currentTimeMillis() + seconds * 1000L)

    /** When the schedule's reminder is due, or null when it has none (type 0 or unknown). */
    fun reminderTime(bean: ScheduleBean): Long? {
        val type = bean.remindType ?: return null
        val start = bean.startDayTime ?: return null
        val calendar = Calendar.getInstance().apply { timeInMillis = start }
        // Types 1..6 index DAYS_BEFORE and 7..13 MINUTES_BEFORE; type 10, for example, gives 30
        // minutes before the start.
        when (type) {
            in 1..6 -> {
                // Days are counted back first, then the time of day is replaced, so type 3 means 2
                // days earlier at the set hour and minute.
                calendar.add(Calendar.DAY_OF_MONTH, -DAYS_BEFORE[type - 1])
                // A missing or unparsable hour falls back to 9, and a minute to 0.
                calendar.set(Calendar.HOUR_OF_DAY, bean.remindHourTime?.toIntOrNull() ?: 9)
                calendar.set(Calendar.MINUTE, bean.remindMineTime?.toIntOrNull() ?: 0)
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MILLISECOND, 0)
            }
            in 7..13 -> calendar.add(Calendar.MINUTE, -MINUTES_BEFORE[type - 7])
            else -> return null
        }
        return calendar.timeInMillis
    }

    private fun setAlarm(bean: ScheduleBean, time: Long) {
        val context: Context = AppController.appContext()
        val intent = Intent(context, ScheduleReminderReceiver::class.java).putExtra("schedule_id", bean.id)
        // Using bean.id as the request code is what makes a later alarm for the same schedule
        // replace the earlier one.
        val pendingIntent = PendingIntent.getBroadcast(
            context, bean.id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // set is inexact; the system may deliver the alarm somewhat late.
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent)
    }
}
