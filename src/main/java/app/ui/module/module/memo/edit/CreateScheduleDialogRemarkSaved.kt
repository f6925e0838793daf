/*
 * Builds a remark confirm listener that copies the confirmed remark to the dialog's remark text
 * view and its record.
 */
package app.ui.module.module.memo.edit

import app.ui.main.schedule.dialog.create.CreateScheduleDialog
import android.widget.TextView
import app.ui.schedule.editor.view.widget.dialog.RemarkDialog
import com.ys.memo.kiharu.R

/**
 * Shows the entered remark and stores it.
 */
fun remarkSave(adapter: CreateScheduleDialog): RemarkDialog.OnRemarkConfirmListener =
    object : RemarkDialog.OnRemarkConfirmListener {
        override fun onRemarkConfirm(remark: String) {
            adapter.requireView().findViewById<TextView>(R.id.tv_remark).text = remark
            // Throws on a null record, after the text view has already changed.
            adapter.record!!.remark = remark
        }
    }
