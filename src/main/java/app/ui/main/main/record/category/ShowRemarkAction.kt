package app.ui.main.main.record.category

import app.common.main.main.main.main.dialog.RemarkDialog

/**
 * 显示备注信息
 */
internal class ShowRemarkAction(private val adapter: CategoryAdapter) :
    () -> Unit {

    /**
     * The dialog is created once, on first use, and then reused, so the remark it shows is the one
     * read when it was first built, not on later calls.
     */
    override fun invoke() {
        if (adapter.clickListener == null) {
            adapter.clickListener = RemarkDialog(adapter.getRemark())
        }
        // A new save listener is attached on every call, replacing the one set before.
        adapter.clickListener!!.setListener(RemarkSaveListener(adapter))
        adapter.clickListener!!.show(adapter.childFragmentManager, "remark")
    }
}
