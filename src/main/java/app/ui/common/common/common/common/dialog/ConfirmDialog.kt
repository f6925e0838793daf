/*
 * Shows a confirm/cancel dialog on top of CommonDialog. Constructor arguments are copied into
 * mutable fields, and setupViews reads those fields to fill the title, content and buttons, so any
 * change to them counts only if made before setupViews runs. Confirm calls listener and cancel
 * calls dismissCallback, each before dismissing. There is no header or footer view.
 */
package app.ui.common.common.common.common.dialog

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.ys.memo.kiharu.R

import app.base.common.common.common.CommonDialog
import app.service.common.common.ContainerFiller

class ConfirmDialog(
    activity: Activity, title: String,
    content: String, showCancel: Boolean = true,
    conFirmContent: String? = null
) : CommonDialog(activity) {
    var dismissCallback: DismissCallback? = null
    /**
     * The private setter means callers can set this only through setConfirmListener.
     */
    var listener: OnConfirmListener? = null
        private set
    var showCancel: Boolean = showCancel
    var mContext: Activity? = activity
    var title: String? = title
    var content: String? = content
    var conFirmContent: String? = conFirmContent

    override val headerView: Nothing?
        get() = null

    // Layout resource of this dialog
    override val layoutId: Int = R.layout.dialog_confirm

    override fun setupViews() {
        // Only the two discard prompts fill fl_container
        if (content == "返回将放弃已拍摄页面，确认返回吗？" || content == "当前编辑的内容还未保存，退出后将清空内容，是否提出？") {
            mContext?.let { context ->
                val flContainer = findViewById<FrameLayout>(R.id.fl_container)
                ContainerFiller.showInContainer(context, flContainer, 1)
            }
        }
        val tvCancel = findViewById<TextView>(R.id.tv_cancle)
        // A null dismissCallback still dismisses the dialog.
        tvCancel.setOnClickListener {
            dismissCallback?.onClick()
            dismiss()
        }
        val tvConfirm = findViewById<TextView>(R.id.tv_confirm)
        tvConfirm.setOnClickListener {
            listener?.onClick()
            dismiss()
        }
        // Both null and an empty title hide the title view.
        if (title.isNullOrEmpty()) findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        else findViewById<TextView>(R.id.tv_title).text = title
        val contentText = content
        // Null content leaves whatever text the layout defines.
        if (contentText != null) {
            findViewById<TextView>(R.id.tv_content).text = contentText
        }
        // Cancel is only hidden; its click listener stays attached.
        if (!showCancel) {
            findViewById<TextView>(R.id.tv_cancle).visibility = View.GONE
        }
        // Null keeps the layout's default confirm label.
        if (conFirmContent != null) {
            findViewById<TextView>(R.id.tv_confirm).text = conFirmContent
        }
    }

    override fun getFooterView(): Nothing? = null

    override val dimAmount: Float
        get() = 0.8f


    fun setConfirmListener(onClickListen: OnConfirmListener) {
        this.listener = onClickListen
    }

    interface OnConfirmListener {
        fun onClick()
    }

    interface DismissCallback {
        fun onClick()
    }
}
