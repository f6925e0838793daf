/*
 * Sets a TextView's text color from a color int.
 */
package ui.ext.view

import android.widget.TextView

object ViewUtils {
    fun setTextColor(view: TextView, color: Int) = view.setTextColor(color)
}
