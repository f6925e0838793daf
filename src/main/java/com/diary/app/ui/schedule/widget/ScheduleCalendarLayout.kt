package com.diary.app.ui.schedule.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * A vertical LinearLayout holding a [ScheduleCalendarView] and the content below it.
 *
 * [expand] shows the calendar as a whole month and [collapse] as the single week of the selected
 * day. The calendar's height changes with the mode, so the content below moves with it through
 * the normal layout pass. There is no animation.
 */
class ScheduleCalendarLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        // The layout must be vertical so the calendar's height change moves the content below it.
        orientation = VERTICAL
    }

    /** Switches the calendar to month mode. */
    fun expand() {
        // Does nothing if no ScheduleCalendarView is found. setMonthMode also ignores a request
        // for the mode already shown.
        findCalendarView(this)?.setMonthMode(true)
    }

    /** Switches the calendar to week mode. */
    fun collapse() {
        findCalendarView(this)?.setMonthMode(false)
    }

    // The first ScheduleCalendarView among the children, looking into nested groups if needed.
    private fun findCalendarView(group: ViewGroup): ScheduleCalendarView? {
        for (i in 0 until group.childCount) {
            val child: View = group.getChildAt(i)
            if (child is ScheduleCalendarView) return child
            // The search is depth-first, so a calendar nested in an earlier child wins over one
            // placed directly in a later child.
            if (child is ViewGroup) findCalendarView(child)?.let { return it }
        }
        return null
    }
}
