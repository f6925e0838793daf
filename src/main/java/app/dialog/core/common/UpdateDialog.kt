package app.dialog.core.common

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog

/** Offers the newer version; update opens its download, and a forced update cannot be put off. */
class UpdateDialog(
    activity: Activity,
    newVersion: String,
    updateContent: String,
    apkUrl: String,
    forceUpdate: Boolean
) : AlertDialog(activity) {
    init {
        setTitle("发现新版本 V$newVersion")
        setMessage(updateContent)
        // A forced update cannot be closed by back or an outside tap.
        setCancelable(!forceUpdate)
        // A button press still dismisses the dialog, even when forced.
        setButton(DialogInterface.BUTTON_POSITIVE, "立即更新") { _, _ ->
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)))
        }
        // Without this button a forced dialog offers only the update.
        if (!forceUpdate) setButton(DialogInterface.BUTTON_NEGATIVE, "以后再说") { _, _ -> }
    }
}
