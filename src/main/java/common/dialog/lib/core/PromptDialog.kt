/*
 * Confirmation dialog built on CommonDialog with the dialog_confirm layout, no header or footer
 * view and a 0.8 dim; subclasses set onConfirmed.
 */
package common.dialog.lib.core

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.base.common.common.common.CommonDialog
import com.ys.memo.kiharu.R

/** A titled message with cancel and confirm; confirm dismisses and then runs [onConfirmed]. */
open class PromptDialog(activity: Activity, private val title: String, private val text: String) : CommonDialog(activity) {
    var onConfirmed: (() -> Unit)? = null

    override val headerView: View? get() = null

    override val layoutId: Int = R.layout.dialog_confirm

    override fun getFooterView(): View? = null

    override val dimAmount: Float get() = 0.8f

    override fun setupViews() {
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_content).text = text
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Dismiss runs before onConfirmed, and a null onConfirmed makes confirm just close the
            // dialog; cancel only dismisses.
            dismiss()
            onConfirmed?.invoke()
        }
    }
}
