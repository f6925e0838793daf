/*
 * Handles a schedule-reminder broadcast by loading the schedule named in the intent on an IO
 * coroutine and, if it still needs reminding, alerting the user. When the app is in the foreground
 * and an activity is on top, a ReminderDialog is shown over that activity. Otherwise, if
 * notifications are enabled, showNotification posts a custom-layout notification that opens
 * MainActivity. showNotification rotates a request code kept in PrefsStore so that each
 * notification gets its own id and PendingIntent.
 */
package com.quamerel.schedule

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.fragment.app.FragmentActivity
import com.app.main.main.ui.utils.NotificationHelper
import com.renrino.app.feature.schedule.reminder.ReminderDialog
import app.util.common.common.AppState
import common.app.util.helper.ActivityStack
import app.data.core.core.core.PrefsStore
import com.dorvetor.lpkk.ukdk.MainActivity
import com.mjgdd.ygdhb.vdfgh.ScheduleDatabase
import com.umeng.umzid.R
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ScheduleReminderReceiver : BroadcastReceiver() {

    private var reminderDialog: ReminderDialog? = null
    private val decimalFormat = DecimalFormat("00")

    @SuppressLint("NewApi")
    override fun onReceive(context: Context, intent: Intent) {
        Log.e("AlarmReceiver", "SCHEDULE_ID")
        // onReceive returns at once while the lookup and display run on a background coroutine.
        // Any exception inside the coroutine is swallowed, so a failure produces no reminder and
        // no error.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // A missing extra yields -1, which is passed to getById unchanged.
                val intExtra = intent.getIntExtra("schedule_id", -1)
                val schedule = try {
                    ScheduleDatabase.getInstance().getScheduleDao().getById(intExtra)
                } catch (e: Exception) {
                    return@launch
                }

                // Remind only when the schedule exists, its remindType is null or nonzero, and
                // isReminded is false; a remindType of 0 suppresses every alert.
                if (schedule != null && (schedule.remindType == null || schedule.remindType!!.toInt() != 0) && !schedule.isReminded) {
                    if (AppState.isForeground(context)) {
                        //App下弹窗显示
                        val content = if (schedule.isAllDay) {
                            (SimpleDateFormat("yyyy年MM月dd日").format(schedule.date) + " " + schedule.hour + ":" + schedule.minute)
                        } else {
                            (SimpleDateFormat("yyyy年MM月dd日").format(schedule.date))
                        }
                        // With no current activity, the foreground case falls back to the same
                        // notification path as the background case.
                        if (ActivityStack.getInstance().currentActivity() != null) {
                            reminderDialog = ReminderDialog(ActivityStack.getInstance().currentActivity()!!, schedule)
                            reminderDialog?.show((ActivityStack.getInstance().currentActivity() as FragmentActivity).supportFragmentManager, "remind")
                        } else {
                            if (NotificationHelper.isNotificationEnabled(context)) {
                                showNotification(
                                    context,
                                    "您有1条提醒，日程即将开始",
                                    content
                                )
                            }
                        }
                    } else {
                        //App弹原生通知
                        val content = if (schedule.isAllDay) {
                            (SimpleDateFormat("yyyy年MM月dd日").format(schedule.date) + " " + schedule.hour + ":" + schedule.minute)
                        } else {
                            (SimpleDateFormat("yyyy年MM月dd日").format(schedule.date))
                        }
                        if (NotificationHelper.isNotificationEnabled(context)) {
                            showNotification(
                                context,
                                "您有1条提醒，日程即将开始",
                                content
                            )
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Reassigned on every showNotification call before it is read, so the lateinit is always
     * initialised when used.
     */
    private lateinit var notificationBuilder: NotificationCompat.Builder

    fun showNotification(context: Context, title: String, content: String) {
        var requestCode = PrefsStore.getInt("notifi_action_id");
        // Request codes cycle through 12..1000: a stored 0 or 11 becomes 12, 12 becomes 13, 999
        // becomes 1000, and 1000 wraps back to 12.
        if (requestCode < 12 || requestCode >= 1000) {
            requestCode = 12
        } else {
            requestCode = requestCode + 1
        }
        // Persisted so the next call, even from a new receiver instance, continues the sequence.
        PrefsStore.putInt("notifi_action_id", requestCode)
        val contentView = RemoteViews(context.packageName, R.layout.notification_view_schedule_remind)
        val pi = Intent(context, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        // The rotating request code keeps each PendingIntent distinct; FLAG_UPDATE_CURRENT only
        // updates the extras of an existing one that has the same code.
        val pendingIntent = PendingIntent.getActivity(context, requestCode, pi, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        contentView.setTextViewText(R.id.mdg, title)
        contentView.setTextViewText(R.id.ytv, content)
        val notifyManager = (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0需要NotificationChannel
            // The channel is created on every call, but Android keeps the settings of an existing
            // "Notifa" channel, so the null sound only takes effect when the channel is first
            // created.
            val notificationChannel =
                NotificationChannel("Notifa", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT).apply {
                    setSound(null, null)
                }
            notifyManager.createNotificationChannel(notificationChannel)
            notificationBuilder = NotificationCompat.Builder(context, "Notifa")
        } else {
            notificationBuilder = NotificationCompat.Builder(context)
        }
        notificationBuilder.apply {
            setSmallIcon(R.mipmap.ic_launcher)
            setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
            setContent(contentView)
            setContentIntent(pendingIntent)
            // PRIORITY_MAX affects only devices before Android 8.0; on newer ones the channel's
            // IMPORTANCE_DEFAULT governs.
            priority = NotificationCompat.PRIORITY_MAX
            setAutoCancel(true)
        }
        // The notification id equals the request code, so a new reminder replaces an earlier one
        // only after the counter wraps back to the same value.
        notifyManager.notify(requestCode, notificationBuilder.build())
    }
}
