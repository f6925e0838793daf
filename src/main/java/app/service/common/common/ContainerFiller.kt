/*
 * Forwards to the Activity extension showPermissionDialog with a container view. Both container
 * methods pass the same arguments, and invokeCallback forwards only when the view is a ViewGroup,
 * passing no request code.
 */
package app.service.common.common

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import shell.feature.base.util.showPermissionDialog

/** Fills a screen's container through PermissionUtils.kt's showPermissionDialog. */
object ContainerFiller {
    fun showInContainer(activity: Activity, container: ViewGroup, requestCode: Int = 0) =
        activity.showPermissionDialog(container, requestCode)

    fun attachContainer(activity: Activity, container: ViewGroup, requestCode: Int = 0) =
        activity.showPermissionDialog(container, requestCode)

    fun invokeCallback(activity: Activity, view: View) {
        if (view is ViewGroup) activity.showPermissionDialog(view)
    }
}
