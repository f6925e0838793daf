/*
 * A dialog fragment that collects a free-text remark and passes the trimmed text to a registered
 * listener. The base dialog class supplies the layout id and width ratio, and initView wires up
 * the cancel and confirm clicks. Confirm does nothing unless setOnRemarkListener was called first.
 * With a listener set, blank input shows a toast and keeps the dialog open; otherwise the listener
 * gets the trimmed text and the dialog closes.
 */
package app.ui.schedule.editor.view.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.ys.memo.kiharu.R
import memo.common.base.frame.core.dialog.DialogFragment as BaseDialogFragment

class RemarkDialog(mcontext: Context) : BaseDialogFragment() {
    private var listener: OnRemarkConfirmListener? = null
    /**
     * Context kept from the constructor and used only for the empty-input toast.
     */
    val dialogContext = mcontext

    override fun getLayoutId(): Int = R.layout.dialog_remark

    override fun getWidthRatio(): Float = 0.8f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.XToastConfirmStyle)
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        // setListeners looks its views up through requireView(), so it only works once the
        // fragment's view exists.
        setListeners()
    }

    fun setListeners() {
        requireView().findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Without a registered listener, a confirm click is ignored and the dialog stays open.
            listener?.let { callback ->
                if (requireView().findViewById<EditText>(R.id.et_remark).text.toString().trim()
                        .isEmpty()
                ) {
                    // Whitespace-only input counts as empty because the text is trimmed before the
                    // check.
                    Toast.makeText(dialogContext, "请输入备注内容", Toast.LENGTH_SHORT).show()
                } else {
                    // The text is read and trimmed again, so "  note " reaches the listener as
                    // "note".
                    callback.onRemarkConfirm(
                        requireView().findViewById<EditText>(R.id.et_remark).text.toString().trim()
                    )
                    dismiss()
                }
            }
        }
    }

    fun setOnRemarkListener(listener: OnRemarkConfirmListener) {
        this.listener = listener
    }

    interface OnRemarkConfirmListener {
        fun onRemarkConfirm(remark: String)
    }
}
