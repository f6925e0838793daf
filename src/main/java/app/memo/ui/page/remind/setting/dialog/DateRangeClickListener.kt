/*
 * Checks the start and end times in a DateRangeDialog when invoked, then hands the range to the
 * dialog's timeSelector and closes the dialog. Because it is a () -> Unit, it can be used directly
 * as a click callback. An invalid range only shows a short toast and leaves the dialog open.
 */
package app.memo.ui.page.remind.setting.dialog

import app.ui.schedule.editor.view.widget.dialog.DateRangeDialog
import android.widget.Toast
import java.text.SimpleDateFormat

class DateRangeClickListener : () -> Unit {
    private val dialog: DateRangeDialog

    constructor(dialog: DateRangeDialog) {
        this.dialog = dialog
    }

    override fun invoke() {
        // Read once into a local so the null check smart-casts; without a timeSelector the click
        // does nothing.
        val timeSelector = dialog.timeSelector
        if (timeSelector != null) {
            // A missing range, or a start or end time of zero, counts as not yet chosen.
            if (dialog.editedRange == null
                || dialog.editedRange!!.startDayTime == 0L
                || dialog.editedRange!!.endDayTime == 0L
            ) {
                Toast.makeText(dialog.mContext, "请选择开始结束时间", Toast.LENGTH_SHORT).show()
            } else {
                // Start and end are compared at minute precision
                if (dialog.editedRange != null
                    && java.lang.Long.parseLong(SimpleDateFormat("yyyyMMddHHmm").format(dialog.editedRange!!.startDayTime)) > java.lang.Long.parseLong(
                        SimpleDateFormat(
                            "yyyyMMddHHmm"
                        ).format(dialog.editedRange!!.endDayTime)
                    )
                ) {
                    // Returning here keeps the dialog open so the user can correct the end time.
                    Toast.makeText(dialog.mContext, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show()
                    return
                }
                if (dialog.editedRange != null) {
                    // Same minute-level keys: for example, 10:30:05 and 10:30:50 both format to a
                    // key ending in 1030, so they count as equal and are rejected.
                    if (java.lang.Long.parseLong(
                            SimpleDateFormat("yyyyMMddHHmm").format(
                                dialog.editedRange!!.startDayTime
                            )
                        ) ==
                        java.lang.Long.parseLong(
                            SimpleDateFormat("yyyyMMddHHmm").format(
                                dialog.editedRange!!.endDayTime
                            )
                        )
                    ) {
                        Toast.makeText(dialog.mContext, "结束时间不能等于开始时间", Toast.LENGTH_SHORT).show()
                        return
                    }
                }
                // confirm runs only after both checks pass, and before dismiss, so the selector
                // never receives an inverted or zero-length range.
                timeSelector.confirm(dialog.editedRange!!)
                dialog.dismiss()
            }
        }
    }

}
