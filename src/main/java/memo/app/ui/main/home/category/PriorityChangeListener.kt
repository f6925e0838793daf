package memo.app.ui.main.home.category

import android.widget.ImageView

import com.ys.memo.kiharu.R

import memo.widget.view.dialog.common.base.priority.PriorityDialog

internal class PriorityChangeListener(private val adapter: CategoryAdapter) : PriorityDialog.BaseDialogFragment2 {

    override fun onPriorityChanged(priorityContent: String ,priority: Int) {
        // Both calls throw if viewCache is null, so the cache must be set before the dialog
        // reports a change.
        adapter.viewCache!!.setPriority(priority)
        adapter.viewCache!!.setContent(priorityContent)
        // Show the icon that belongs to the chosen priority level
        when(priority){
            // Only priorities 0 to 3 change the icon; any other value still updates the cache but
            // leaves the current icon.
            0->
                (adapter.findViewById(R.id.iv_priority) as ImageView).setImageResource(2131558555)
            1->
                (adapter.findViewById(R.id.iv_priority) as ImageView).setImageResource(2131558559)
            2->
                (adapter.findViewById(R.id.iv_priority) as ImageView).setImageResource(2131558557)
            3->
                (adapter.findViewById(R.id.iv_priority) as ImageView).setImageResource(2131558553)

        }

    }
}
