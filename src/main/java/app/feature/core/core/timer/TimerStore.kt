/*
 * Keeps the call timer's settings in PrefsStore: the end flag, the delay in seconds, and the
 * state. The state is written as a Gson-serialised TimerStateData wrapper and read back through
 * the same shared GsonProvider instance. It also cancels a notification by id through the
 * application's NotificationManager.
 */
package app.feature.core.core.timer

import android.app.NotificationManager
import android.content.Context
import android.text.TextUtils

import com.mainapp.base.application.AppController

import app.data.core.core.core.PrefsStore
import app.feature.core.core.timer.util.GsonProvider
import app.feature.core.core.timer.util.TimerStateData

object TimerStore {

    var isTimerEnd: Boolean
        get() = PrefsStore.getBoolean("timer_end")
        set(end) = PrefsStore.putBoolean("timer_end", end)

    var timerSeconds: Int
        get() = PrefsStore.getInt("timer_seconds")
        set(seconds) = PrefsStore.putInt("timer_seconds", seconds)

    var timerState: TimerState
        get() {
            // An empty or absent stored string yields TimerState.DEFAULT instead of parsing.
            val json = PrefsStore.getString("timer_state")
            return if (TextUtils.isEmpty(json)) {
                TimerState.DEFAULT
            } else {
                // Parsing goes through the TimerStateData wrapper, so the stored JSON is an object
                // holding the state rather than a bare enum name.
                val item = GsonProvider.gson().fromJson(json, TimerStateData::class.java)
                item.state
            }
        }
        set(s) = PrefsStore.putString("timer_state", GsonProvider.gson().toJson(TimerStateData(s)))


    fun cancelNotification(id: Int) {
        val context = AppController.getInstance()
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.cancel(id)
    }
}
