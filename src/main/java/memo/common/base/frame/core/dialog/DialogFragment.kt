package memo.common.base.frame.core.dialog

import android.os.Bundle
import android.view.View
import app.main.core.common.ui.dialog.CustomDialogFragment

/**
 * The one base of the app's stand-alone dialogs: CustomDialogFragment with a default for each
 * hook, under every name the dialogs override (layout, width, dim, window animation, the
 * view-ready hook, cancelable).
 */
open class DialogFragment : CustomDialogFragment() {

    open fun getLayoutId(): Int = 0

    open fun getLayoutResId(): Int = getLayoutId()

    /**
     * The chain runs getLayoutRes, then getLayoutResId, then getLayoutId. Overriding
     * getLayoutResId therefore bypasses getLayoutId.
     */
    override fun getLayoutRes(): Int = getLayoutResId()

    /** 0 wraps the content; else the share of the screen width. */
    override fun getWidthRatio(): Float = 0f

    open fun getDimAmount(): Float = 0.5f

    /** A window animation style, or 0 for none. */
    open fun getAnimStyle(): Int = 0

    override fun animationRes(): Int = 0

    override fun isFullScreen(): Boolean = false

    /**
     * The hooks run in this order. onInitView is skipped when there is no view.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        onViewReady(view, savedInstanceState)
        setupView(view, savedInstanceState)
        if (view != null) onInitView(view, savedInstanceState)
    }

    open fun onViewReady(view: View?, savedInstanceState: Bundle?) {}

    open fun setupView(view: View?, savedInstanceState: Bundle?) {}

    open fun onInitView(view: View, savedInstanceState: Bundle?) {}

    override fun onStart() {
        super.onStart()
        // Applied in onStart, when the dialog and its window already exist.
        dialog?.setCancelable(isCancelable)
        dialog?.window?.let {
            it.setDimAmount(getDimAmount())
            // 0 leaves the window's animations as they are.
            if (getAnimStyle() != 0) it.setWindowAnimations(getAnimStyle())
        }
    }
}
