/*
 * Shows a dialog built from the cancel_dialog layout, with no title or footer view and a dim
 * amount of 0.8, whose bt_cancle button closes it when clicked.
 */
package app.ui.common.common.dialog.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.ys.memo.kiharu.R
import app.base.common.common.BaseDialog

class CancelDialog(context: Context) : BaseDialog(context) {

    override val layoutId: Int = R.layout.cancel_dialog

    @SuppressLint("SetTextI18n")
    override fun initViews() {

        findViewById<TextView>(R.id.bt_cancle).setOnClickListener {
            dismiss()
        }

    }

    /**
     * The Nothing? return type admits only null, so this override can never supply a title view.
     */
    override fun titleView(): Nothing? {
        return null
    }

    override fun footerView(): Nothing? {
        return null
    }

    override fun dimAmount(): Float {
        return 0.8f
    }

}
