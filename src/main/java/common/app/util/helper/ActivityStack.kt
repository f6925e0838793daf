package common.app.util.helper

import android.app.Activity
import java.lang.ref.WeakReference

/** Registry of the app's open activities: the current one, and closing them all on exit. */
object ActivityStack {
    @JvmField
    val instance = this

    private val activities = mutableListOf<WeakReference<Activity>>()

    fun getInstance() = this

    fun register(activity: Activity) {
        activities.add(WeakReference(activity))
    }

    fun unregister(activity: Activity) {
        // This also drops entries whose activity has been garbage collected, which keeps the list
        // short.
        activities.removeAll { it.get() == null || it.get() === activity }
    }

    /** The most recently opened activity that is still open. */
    fun currentActivity(): Activity? =
        activities.lastOrNull { it.get()?.isFinishing == false }?.get()

    /** Finishes every open activity, which closes the app. */
    fun finish() {
        activities.mapNotNull { it.get() }.forEach { it.finish() }
        // The list is emptied at once, because finish only schedules each close.
        activities.clear()
    }
}
