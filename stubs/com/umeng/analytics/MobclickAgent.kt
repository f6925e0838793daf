// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), which no registry here serves: events are kept in memory and logged, not sent.
package com.umeng.analytics

import android.content.Context
import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

object MobclickAgent {
    private const val TAG = "MobclickAgent"
    private val recorded = CopyOnWriteArrayList<String>()

    /** Ids of the events recorded so far, oldest first. */
    @JvmStatic
    val events: List<String>
        get() = recorded.toList()

    /** Records the event [eventId]. */
    @JvmStatic
    fun onEvent(context: Context, eventId: String) {
        recorded.add(eventId)
        Log.i(TAG, "onEvent: $eventId (${context.javaClass.simpleName})")
    }
}
