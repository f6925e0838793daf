/*
 * Reads the installed version name through the app context.
 */
package app.util.core.common

import com.mainapp.base.application.AppController

/** The installed app's version name. */
object AppVersion {
    fun currentName(): String {
        val context = AppController.appContext()
        // A null version name becomes an empty string.
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }

    /**
     * These two are aliases of currentName.
     */
    fun getVersionName() = currentName()

    fun getAppVersion() = currentName()
}
