package app.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** Tells that a permission was refused, and offers the app's settings page to grant it there. */
class PermissionDeniedDialog(private val activity: Activity, private val type: Int = 0) {
    fun show() {
        // Any type other than 0 is treated as camera.
        val what = if (type == 0) "存储" else "相机"
        // The negative button only closes; the positive opens this app's details page in system
        // settings.
        AlertDialog.Builder(activity)
            .setTitle("权限被拒绝")
            .setMessage("未获得${what}权限，可在设置中开启")
            .setNegativeButton("取消", null)
            .setPositiveButton("去设置") { _, _ ->
                activity.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
                )
            }
            .show()
    }
}
