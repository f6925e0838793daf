package com.dorvetor.lpkk.ukdk.call

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.seltetra.app.module.time.StopTimerEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TimerService : Service() {
    private val eventBus = EventBus.getDefault()

    private fun stopService() {
        // On API 26+ only the foreground state is dropped and the notification removed; stopSelf
        // is skipped on that path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true)
            return
        }
        stopSelf()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Registered here and unregistered in onDestroy so a StopTimerEvent reaches only a live
        // service.
        eventBus.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        eventBus.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: StopTimerEvent) {
        stopService()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification id derived from the current time
            val notifa = (System.currentTimeMillis() % 10000).toInt()
            val channel = NotificationChannel("Notifa", "timer_news", NotificationManager.IMPORTANCE_HIGH)

            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
            val notify = NotificationCompat.Builder(
                application,
                "Notifa"
            ).build()
            startForeground(notifa, notify)
        }
        // Not restarted after the process is killed.
        return START_NOT_STICKY
    }

}
