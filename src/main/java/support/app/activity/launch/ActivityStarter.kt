/*
 * Starts a screen with an explicit intent, copying extras whose values are Int, Long, Boolean or
 * String.
 */
package support.app.activity.launch

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Opens a screen, with its extras. */
object ActivityStarter {
    fun start(context: Context, cls: Class<out Activity>, vararg extras: Pair<String, Any?>) {
        val intent = Intent(context, cls)
        for ((key, value) in extras) {
            // Any other value, null included, is skipped without error.
            when (value) {
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
            }
        }
        // Starting a screen from a context that is not an activity requires a new task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
