/*
 * Converts dp to rounded pixels: 10dp at density 2.75 gives 28.
 */
package memo.common.base.frame.core.util

import android.content.Context

object SizeUtils {
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
