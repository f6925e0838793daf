/*
 * Applies a time picked in a TimePickerFragment to a DateRangeDialog by writing into its
 * editedRange, its hour and minute fields, and its labels. The picked value goes to whichever of
 * the start or end field is currently selected. The matching apply method then runs, and
 * selectTimeField is called with 1 for start or 2 for end. editedRange must be non-null when the
 * callback fires, because it is dereferenced with !!. After either branch, the reminder label is
 * reset to "无".
 */
package app.ui.schedule.editor.view.widget.dialog

import android.widget.TextView

import com.ys.memo.kiharu.R
import app.ui.common.common.common.common.dialog.TimePickerFragment

class TimePickerCallback(private val dialog: DateRangeDialog) : TimePickerFragment.OnTimeSelectedListener {

    override fun onTimeSelected(isAllDay: Boolean, hour: String?, min: String?) {
        // Throws NullPointerException if the dialog has no editedRange yet.
        dialog.editedRange!!.isAllDay = isAllDay

        if (isAllDay) {
            dialog.requireView().findViewById<TextView>(R.id.tv_selector_schedule_data)
                .text = "全天"
            dialog.editedRange!!.setMode(0)
            // All-day sets both ends to 00:00 and 23:59, but only the selected end is pushed
            // through its apply method.
            dialog.startHour = "00"
            dialog.startMinute = "00"
            dialog.endHour = "23"
            dialog.endMinute = "59"

            // If neither the start nor the end label is selected, the values are stored but no
            // apply method or selectTimeField call runs.
            if (dialog.requireView().findViewById<TextView>(R.id.tv_start_time).isSelected) {
                dialog.applyStartTime()
                dialog.selectTimeField(1)
            } else if (dialog.requireView().findViewById<TextView>(R.id.tv_end_time).isSelected) {
                dialog.applyEndTime()
                dialog.selectTimeField(2)
            }
        } else {
            dialog.editedRange!!.setMode(7)
            // The label joins the raw picked strings with a colon, so "09" and "30" show as 09:30.
            dialog.requireView().findViewById<TextView>(R.id.tv_selector_schedule_data)
                .text = "$hour:$min"

            if (dialog.requireView().findViewById<TextView>(R.id.tv_start_time).isSelected) {
                dialog.startHour = hour
                dialog.startMinute = min
                dialog.applyStartTime()
                dialog.selectTimeField(1)
            } else if (dialog.requireView().findViewById<TextView>(R.id.tv_end_time).isSelected) {
                dialog.endHour = hour
                dialog.endMinute = min
                dialog.applyEndTime()
                dialog.selectTimeField(2)
            }
        }
        // This runs for both all-day and timed picks, so any reminder text shown earlier is
        // replaced.
        dialog.requireView().findViewById<TextView>(R.id.tv_selector_remind_date)
            .text = "无"
    }
}
