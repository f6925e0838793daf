/*
 * Shows short toasts with the application context, so no activity is needed.
 */
package common.core.lib.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.mainapp.base.application.AppController

/** Shows short toasts from any thread. */
object ToastUtils {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun show(message: String?) {
        if (message.isNullOrEmpty()) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppController.appContext(), message, Toast.LENGTH_SHORT).show()
        } else {
            // Off the main thread, the call is reposted to the main looper, where the check above
            // then passes.
            mainHandler.post { show(message) }
        }
    }

    fun showToast(message: String?) = show(message)

    fun showMessage(message: String?) = show(message)
}
