// Stand-in for Anko's view property extensions (org.jetbrains.anko), which no registry here serves.
package org.jetbrains.anko

import android.widget.TextView

/** The text colour of this TextView (reads the current default colour; writes a single colour). */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)
