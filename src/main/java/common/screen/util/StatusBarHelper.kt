package common.screen.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat

/**
 * Status bar and top padding: makes the status bar transparent or coloured, lets a screen draw
 * under it, and pads a screen's top bar by the status bar's height.
 */
class StatusBarHelper private constructor(private val activity: Activity) {
    private var transparentStatusBar = false
    private var statusBarColorRes = 0

    /** Whether the content is laid out under the status bar; applied by [refresh]. */
    var isFullScreen = false

    fun setTransparentStatusBar(transparent: Boolean): StatusBarHelper {
        transparentStatusBar = transparent
        return this
    }

    fun setStatusBarColor(colorRes: Int): StatusBarHelper {
        statusBarColorRes = colorRes
        return this
    }

    /** Applies the settings made on this builder to the activity's window. */
    fun apply() {
        val window = activity.window
        // Transparent wins over a colour. With neither set, the window keeps its current colour. A
        // colour of 0 means none was set, since 0 is never a valid resource id.
        window.statusBarColor = when {
            transparentStatusBar -> Color.TRANSPARENT
            statusBarColorRes != 0 -> ContextCompat.getColor(activity, statusBarColorRes)
            else -> window.statusBarColor
        }
        // Only a transparent bar lays the content out under the status bar. Setting a colour
        // leaves the layout flags as they are.
        if (transparentStatusBar) layOutUnderStatusBar(activity, true)
    }

    /**
     * When isFullScreen is false this clears the layout flags, which undoes what apply set for a
     * transparent bar.
     */
    fun refresh() = layOutUnderStatusBar(activity, isFullScreen)

    companion object {
        @JvmStatic
        fun attach(activity: Activity) = StatusBarHelper(activity)

        // Each call builds a new helper, so settings made on one are not seen by another. The
        // context must be an Activity, else the cast throws ClassCastException.
        @JvmStatic
        fun getInstance(context: Context) = StatusBarHelper(context as Activity)

        /** Pads [view] by the status bar's height, so a top bar drawn under it stays visible. */
        @JvmStatic
        fun bind(activity: Activity, view: View?) {
            if (view == null) return
            // The height comes from the platform's own dimen. If that dimen is not found, the top
            // padding becomes 0.
            val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
            val height = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
            // This replaces the top padding rather than adding to it, so binding the same view
            // twice does not pad it twice. The other three sides are kept.
            view.setPadding(view.paddingLeft, height, view.paddingRight, view.paddingBottom)
        }

        @JvmStatic
        fun bindTo(activity: Activity, view: View?) = bind(activity, view)

        @JvmStatic
        fun fitTitleBar(activity: Activity, view: View?) = bind(activity, view)

        @JvmStatic
        fun fitStatusBar(activity: Activity, view: View?) = bind(activity, view)

        @JvmStatic
        fun setPaddingTop(activity: Activity, view: View?) = bind(activity, view)

        @JvmStatic
        fun setTransparent(activity: Activity) = attach(activity).setTransparentStatusBar(true).apply()

        /** Dark status bar icons, for light top bars. */
        @JvmStatic
        fun setStatusBarStyle(activity: Activity) = setLightStatusBar(activity, true)

        @JvmStatic
        fun applyTo(activity: Activity, light: Boolean) = setLightStatusBar(activity, light)

        @JvmStatic
        fun setLightStatusBar(activity: Activity, light: Boolean) {
            val decor = activity.window.decorView
            // Only the light-status-bar bit changes, and the other visibility flags are kept.
            decor.systemUiVisibility = if (light) {
                decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }

        @JvmStatic
        fun setFullScreen(activity: Activity, fullScreen: Boolean) {
            val helper = getInstance(activity)
            helper.isFullScreen = fullScreen
            helper.refresh()
        }

        private fun layOutUnderStatusBar(activity: Activity, under: Boolean) {
            val decor = activity.window.decorView
            // Both flags are set or cleared together, and every other visibility flag is kept.
            val flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decor.systemUiVisibility = if (under) decor.systemUiVisibility or flags
            else decor.systemUiVisibility and flags.inv()
        }
    }
}
