package app.util.common.common

import android.app.ActivityManager
import android.content.Context

/** Foreground check: whether this app's process is the one in front. */
object AppState {
    fun isForeground(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list counts as background. Only a process named as the package can count
        // as in front.
        return am.runningAppProcesses?.any {
            it.processName == context.packageName &&
                it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } == true
    }
}
