package memo.app.ui.main.home.category

import memo.widget.view.dialog.common.base.priority.PriorityDialog

internal class PriorityDismissListener(private val adapter: CategoryAdapter) : PriorityDialog.DismissCallback {

    /**
     * Dismissing the dialog always reselects priority 1, whatever was chosen before.
     */
    override fun onDismiss() {
        adapter.selectPriority(1)
    }
}
