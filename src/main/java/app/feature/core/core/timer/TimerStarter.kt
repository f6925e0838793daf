/*
 * Launches TimerService with an explicit intent, using startForegroundService on API 26 and later
 * and startService on older versions.
 */
package app.feature.core.core.timer

import android.content.Context
import android.content.Intent
import android.os.Build

import com.dorvetor.lpkk.ukdk.call.TimerService

fun start(context: Context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        context.startForegroundService(Intent(context, TimerService::class.java))
    } else {
        context.startService(Intent(context, TimerService::class.java))
    }
}
