/*
 * Supplies fixed defaults for the base dialog's hooks: no layout or animation style, full dim, not
 * full screen and not cancelable. Subclasses override only what differs.
 */
package memo.ui.home.note.edit.form.dialog;

import android.os.Bundle
import android.view.View

import memo.common.base.frame.core.dialog.DialogFragment

open class BaseDialogFragment : DialogFragment() {

    override fun onInitView(view: View, savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun getAnimStyle(): Int {
        return 0
    }

    override fun getDimAmount(): Float {
        return 1f
    }

    override fun isCancelable(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
