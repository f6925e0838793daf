package common.utils.lib.core

import android.os.SystemClock
import android.view.View

/**
 * Debounced clicks: a click handler bound here runs at most once per [INTERVAL], so a quick
 * double tap does not open a screen or send a request twice. Callers bind it in several
 * listener shapes, which all end in [throttle].
 */
object ClickThrottle {
    private const val INTERVAL = 600L

    fun throttle(view: View, action: () -> Unit) {
        // Each bound view keeps its own last time, and binding again starts afresh. 0 means no
        // click yet, so the first click always runs.
        var last = 0L
        view.setOnClickListener {
            // elapsedRealtime never goes back when the wall clock is changed, so a clock change
            // cannot block clicks.
            val now = SystemClock.elapsedRealtime()
            // Ignored clicks do not move the window. For example, clicks at 1000, 1400 and 1600 ms
            // run at 1000 and at 1600, since 1600 - 1000 = 600.
            if (last == 0L || now - last >= INTERVAL) {
                last = now
                action()
            }
        }
    }

    /**
     * This replaces any click listener the view already has.
     */
    fun View.click(action: () -> Unit) = throttle(this, action)

    fun click(view: View, callback: ActionCallback) = throttle(view) { callback.onClick() }

    fun observe(view: View, callback: ActionCallback) = throttle(view) { callback.onAction() }

    fun click(view: View, listener: OnClickListener) = throttle(view) { listener.onClick() }

    fun bind(view: View, listener: Listener) = throttle(view) { listener.onClick() }

    fun bind(view: View, listener: OnSingleClickListener) = throttle(view) { listener.onSingleClick() }

    fun bind(view: View, listener: DismissCallback) = throttle(view) { listener.onClick() }

    fun setClickListener(view: View, listener: Listener) = bind(view, listener)

    fun setOnClickAction(view: View, action: ClickAction) = throttle(view) { action.onClick() }

    /**
     * Both methods run on every click. Callers override one of them, and the other stays its empty
     * default.
     */
    fun setOnClickAction(view: View, action: OnClickAction) = throttle(view) {
        action.onClick()
        action.onAction()
    }

    fun setOnClick(view: View, callback: OnClickCallback) = throttle(view) { callback.onClick() }

    fun setOnSingleClickListener(view: View, listener: OnSingleClickListener) = bind(view, listener)

    fun bindClick(view: View, callback: ClickCallback) = throttle(view) { callback.onClick() }

    fun bindView(view: View, listener: OnViewClickListener) = throttle(view) { listener.onViewClick() }

    /** A click handler that overrides the one of its two methods its caller binds it with. */
    abstract class ActionCallback {
        open fun onClick() {}
        open fun onAction() {}
    }

    /** A click action whose callers implement either onClick or onAction. */
    interface OnClickAction {
        fun onClick() {}
        fun onAction() {}
    }

    interface ClickAction { fun onClick() }
    interface Listener { fun onClick() }
    interface OnClickListener { fun onClick() }
    interface DismissCallback { fun onClick() }
    interface ClickCallback { fun onClick() }
    interface OnClickCallback { fun onClick() }
    interface OnSingleClickListener { fun onSingleClick() }
    interface OnViewClickListener { fun onViewClick() }
}
