/*
 * Handles a pick from the date range dialog. It writes the start and end as month-day text into
 * the tvTimeShow view of the given CreateScheduleDialog. It then copies the picked dates, all-day
 * flag, reminder and repeat settings onto that dialog's record.
 */
package app.ui.main.main.record.category

import app.ui.main.schedule.dialog.create.CreateScheduleDialog
import android.widget.TextView;

import com.ys.memo.kiharu.R;

import java.text.SimpleDateFormat;

import app.ui.schedule.editor.view.widget.dialog.DateRangeDialog;
import calendar.model.data.entity.range.result.DateRangeResult;
/**
 * 日期点击监听
 */
internal class DateRangePickListener(private val adapter: CreateScheduleDialog) : DateRangeDialog.OnPickListener {
    override fun onPick(result: DateRangeResult) {

        // The MM月dd日 pattern zero-pads month and day, so the label reads like 03月05日- 03月09日.
        val startDateStr = SimpleDateFormat("MM月dd日").format(result.startDate)
        val endDateStr = SimpleDateFormat("MM月dd日").format(result.endDate)
        (adapter.findCachedViewById(R.id.tvTimeShow) as TextView).text =
            "$startDateStr- $endDateStr"
        // The record must be non-null when a pick arrives, or the !! throws after the label has
        // already changed.
        adapter.record!!.startTime = result.startDate
        adapter.record!!.endTime = result.endDate
        adapter.record!!.allDay = result.allDay
        adapter.record!!.remindType = result.remindType
        adapter.record!!.remindHourTime = result.remindHour
        adapter.record!!.remindMineTime = result.remindMinute
        adapter.record!!.repeatType = result.repeat
        adapter.record!!.repeatContent = result.repeatContent

    }
}
