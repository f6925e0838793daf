/*
 * Lets a fragment open a screen with extras through ActivityStarter, using its host activity as
 * the context.
 */
package extensions.module.ui.page

import android.app.Activity
import androidx.fragment.app.Fragment
import support.app.activity.launch.ActivityStarter

fun Fragment.start(cls: Class<out Activity>, vararg extras: Pair<String, Any?>) =
    ActivityStarter.start(requireActivity(), cls, *extras)
