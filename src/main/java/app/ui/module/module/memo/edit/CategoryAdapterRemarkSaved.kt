package app.ui.module.module.memo.edit

import android.widget.TextView
import app.widget.module.module.module.module.dialog.RemarkDialog
import com.ys.memo.kiharu.R

/**
 * Shows the entered remark and stores it.
 */
fun remarkSave(adapter: MemoEditFragment): RemarkDialog.RemarkListener =
    object : RemarkDialog.RemarkListener {
        override fun onRemark(remark: String) {
            // The shown text and the saved remark are both set from the same string, which may be
            // empty.
            adapter.requireView().findViewById<TextView>(R.id.tv_remark).text = remark
            adapter.viewCache!!.saveRemark(remark)
        }
    }
