/*
 * Runs a one-shot countdown in a service. Each start marks TimerStore as running and schedules
 * ring after TimerStore.timerSeconds on a main-thread handler, replacing any ring still pending.
 * On API 26+ it first goes to the foreground with a notification on a channel. When the delay
 * ends, ring resets the timer state, moves CallStore to Dialing, opens IncomingCallActivity with
 * the stored call's details and posts StopTimerEvent. The service subscribes to that event itself
 * and stops on it, so a StopTimerEvent from any sender also ends a running countdown.
 */
package com.dorvetor.lpkk.ukdk.call

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import app.feature.core.core.timer.TimerState
import app.feature.core.core.timer.TimerStore
import app.ui.home.feature.call.CallEvents
import com.ys.memo.kiharu.R
import com.seltetra.app.module.time.StopTimerEvent
import org.greenrobot.eventbus.EventBus
import app.ui.home.feature.call.CallStore
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TimerService : Service() {
    private val eventBus = EventBus.getDefault()
    /**
     * The handler uses the main looper, so ring starts the activity and posts its event on the UI
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private fun stopService() {
        // On API 26+ the foreground state is dropped and the notification removed first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true)
        }
        stopSelf()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Without this registration, StopTimerEvent would never reach onMessageEvent; onDestroy
        // undoes it.
        eventBus.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        eventBus.unregister(this)
        // Removing the pending ring keeps a destroyed service from ringing later.
        handler.removeCallbacksAndMessages(null)
    }

    // The delay is over: the requested call rings, and the timer ends.
    private fun ring() {
        TimerStore.timerState = TimerState.DEFAULT
        // With no stored call, the method returns here, after the state reset but before
        // StopTimerEvent is posted.
        val call = CallStore.call ?: return
        CallStore.setState(CallEvents.Dialing(call.timeId))
        startActivity(
            Intent(this, IncomingCallActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("people", call.name).putExtra("number", call.number)
                .putExtra("voice", call.ring).putExtra("vibration", call.ring)
                .putExtra("style", call.style)
        )
        // The service receives its own event and stops through onMessageEvent.
        eventBus.post(StopTimerEvent())
    }

    /**
     * The MAIN thread mode runs stopService on the main thread, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: StopTimerEvent) {
        stopService()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification id derived from the current time; startForeground takes no id 0
            val notifa = (System.currentTimeMillis() % 10000).toInt() + 1
            val channel = NotificationChannel("Notifa", "timer_news", NotificationManager.IMPORTANCE_HIGH)

            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
            val notify = NotificationCompat.Builder(
                application,
                "Notifa"
            ).setSmallIcon(R.mipmap.ic_launcher).build()
            startForeground(notifa, notify)
        }
        TimerStore.timerState = TimerState.RUNNING
        handler.removeCallbacksAndMessages(null)
        // Another start cancels the earlier countdown and begins a new one. For example,
        // timerSeconds of 30 gives 30000 ms.
        handler.postDelayed({ ring() }, TimerStore.timerSeconds * 1000L)
        // If the system kills the service, it is not recreated, and the countdown is lost.
        return START_NOT_STICKY
    }

}
