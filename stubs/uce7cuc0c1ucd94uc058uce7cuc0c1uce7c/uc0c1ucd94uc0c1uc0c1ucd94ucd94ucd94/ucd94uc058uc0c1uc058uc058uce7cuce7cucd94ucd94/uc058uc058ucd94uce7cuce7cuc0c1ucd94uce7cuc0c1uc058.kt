// Stand-in for the obfuscated colour helper uce7cuc0c1ucd94uc058uce7cuc0c1uce7c.uc0c1ucd94uc0c1uc0c1ucd94ucd94ucd94.ucd94uc058uc0c1uc058uc058uce7cuce7cucd94ucd94.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058, which no registry here serves.
package uce7cuc0c1ucd94uc058uce7cuc0c1uce7c.uc0c1ucd94uc0c1uc0c1ucd94ucd94ucd94.ucd94uc058uc0c1uc058uc058uce7cuce7cucd94ucd94

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

object uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058 {
    /** The colour [colorResId] resolved against [context]'s theme. */
    @JvmStatic
    @ColorInt
    fun 추쁘상쁘쁘칼칼추추(context: Context, @ColorRes colorResId: Int): Int =
        ContextCompat.getColor(context, colorResId)
}
