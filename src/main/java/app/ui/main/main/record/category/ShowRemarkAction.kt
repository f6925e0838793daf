/*
 * Shows the remark dialog for the given CreateScheduleDialog, tagged "remark". The dialog is
 * created once and cached on that dialog, so later calls reuse the same instance.
 */
package app.ui.main.main.record.category

import app.ui.main.schedule.dialog.create.CreateScheduleDialog
import app.ui.schedule.editor.view.widget.dialog.RemarkDialog
import app.ui.module.module.memo.edit.remarkSave

/**
 * 显示备注信息
 */
internal class ShowRemarkAction(private val adapter: CreateScheduleDialog) :
    () -> Unit {

    override fun invoke() {
        if (adapter.remarkDialog == null) {
            adapter.remarkDialog = RemarkDialog(adapter.appContext)
        }
        // The save listener is attached again on every call, before the dialog is shown.
        adapter.remarkDialog!!.setOnRemarkListener(remarkSave(adapter))
        adapter.remarkDialog!!.show(adapter.childFragmentManager, "remark")
    }
}
