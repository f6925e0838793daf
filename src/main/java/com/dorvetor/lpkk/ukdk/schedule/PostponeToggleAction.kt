/*
 * Toggles the edited schedule's postponed flag, then refreshes its display.
 */
package com.dorvetor.lpkk.ukdk.schedule

import android.widget.ImageView

import com.ys.memo.kiharu.R

internal class PostponeToggleAction(private val activity: EditScheduleActivity) : () -> Unit {

    private fun togglePostpone() {
        // The new value is the inverse of the postpone icon's selected state, not of the stored
        // flag.
        activity.schedule!!.setPostponed(!activity.findViewById<ImageView>(R.id.iv_is_postpone).isSelected())
        activity.callRefreshSchedule()
    }

    override fun invoke() {
        togglePostpone()
    }
}
