/*
 * Checks whether the device has a connected active network.
 */
package app.util.common.helper

import android.content.Context
import android.net.ConnectivityManager
import com.mainapp.base.application.AppController

/** Network check: whether the device has a connected network. */
object NetworkChecker {
    /**
     * activeNetworkInfo is deprecated; this keeps it in use without warnings.
     */
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(): Boolean {
        val cm = AppController.appContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network gives false.
        return cm.activeNetworkInfo?.isConnected == true
    }

    /**
     * Same as isNetworkAvailable.
     */
    fun isConnected() = isNetworkAvailable()
}
