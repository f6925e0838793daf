package memo.app.ui.main.home.category

import app.ui.main.schedule.dialog.create.CreateScheduleDialog
import android.widget.ImageView

import com.ys.memo.kiharu.R

import app.ui.core.core.core.core.dialog.PriorityDialog

internal class PriorityChangeListener(private val adapter: CreateScheduleDialog) : PriorityDialog.OnPrioritySelectedListener {

    override fun onSelected(priorityContent: String ,priority: Int) {
        // Both calls throw if record is null, so the record must be set before the dialog
        // reports a change.
        adapter.record!!.priorityleve = priority
        adapter.record!!.priorityContent = priorityContent
        // Show the icon that belongs to the chosen priority level
        when(priority){
            // Only priorities 0 to 3 change the icon; any other value still updates the cache but
            // leaves the current icon.
            0->
                (adapter.findCachedViewById(R.id.iv_priority) as ImageView).setImageResource(R.mipmap.ic_priority_0)
            1->
                (adapter.findCachedViewById(R.id.iv_priority) as ImageView).setImageResource(R.mipmap.ic_priority_1)
            2->
                (adapter.findCachedViewById(R.id.iv_priority) as ImageView).setImageResource(R.mipmap.ic_priority_2)
            3->
                (adapter.findCachedViewById(R.id.iv_priority) as ImageView).setImageResource(R.mipmap.ic_priority_3)

        }

    }
}
