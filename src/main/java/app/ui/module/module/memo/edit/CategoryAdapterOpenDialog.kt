package app.ui.module.module.memo.edit

import app.widget.module.module.module.module.dialog.MonthPickerDialog

/**
 * Shows the month picker dialog, creating it on first use.
 */
fun openDialog(adapter: MemoEditFragment): () -> Unit = {
    if (adapter.taskCallback == null) {
        // The dialog is kept on the fragment and reused, so later calls only rebind the listener
        // and show it again.
        adapter.taskCallback = MonthPickerDialog(adapter.hostContext(), 2)
    }
    adapter.taskCallback!!.setOnMonthSelectedListener(projectSelected(adapter))
    adapter.taskCallback!!.showNow(adapter.childFragmentManager, "newCreatProjectDialog")
    adapter.taskCallback!!.showText(adapter.viewCache!!.remarkText()!!)
}
