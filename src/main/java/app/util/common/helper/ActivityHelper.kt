/*
 * Runs a callback through an activity's runCallback extension.
 */
package app.util.common.helper

import android.app.Activity
import shell.feature.base.util.runCallback

object ActivityHelper {
    /** Runs [callback] through PermissionUtils.kt's runCallback. */
    fun execute(activity: Activity, callback: () -> Unit) = activity.runCallback(callback)
}
