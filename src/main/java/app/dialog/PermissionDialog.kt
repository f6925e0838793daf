package app.dialog

import android.app.Activity
import android.app.AlertDialog

/**
 * Explains why a permission is asked for, before the system asks: 0 storage, 1 or 2 camera. Its
 * button confirms; any close (button or back) then dismisses it.
 */
class PermissionDialog(private val activity: Activity, private val type: Int) {
    private var onConfirm: OnConfirmListener? = null
    private var onDismiss: DismissCallback? = null

    interface OnConfirmListener {
        fun onConfirm()
    }

    interface DismissCallback {
        fun onDismiss()
    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        onConfirm = listener
    }

    /**
     * Same as setOnConfirmListener; either replaces the single listener.
     */
    fun setOnConfirm(listener: OnConfirmListener) = setOnConfirmListener(listener)

    fun setDismissCallback(callback: DismissCallback) {
        onDismiss = callback
    }

    /**
     * Same as setDismissCallback; either replaces the single callback.
     */
    fun setOnDismissListener(callback: DismissCallback) = setDismissCallback(callback)

    fun show() {
        // Any type other than 0 gets the camera-and-storage message.
        val message = if (type == 0) "需要存储权限，用于读取和保存图片" else "需要相机和存储权限，用于拍摄照片"
        // The dismiss listener also runs after the button, so a confirm is always followed by the
        // dismiss callback.
        AlertDialog.Builder(activity)
            .setTitle("权限说明")
            .setMessage(message)
            .setPositiveButton("知道了") { _, _ -> onConfirm?.onConfirm() }
            .setOnDismissListener { onDismiss?.onDismiss() }
            .show()
    }
}
