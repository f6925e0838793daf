package app.auth

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/** Builds a TextView's text part by part; a colour or click set applies to the last part appended. */
class SpannableTextBuilder private constructor(private val textView: TextView) {
    private val text = SpannableStringBuilder()
    /**
     * Start of the most recently appended part; setColor and setClickableSpan cover partStart up
     * to the current end.
     */
    private var partStart = 0

    fun append(part: String): SpannableTextBuilder {
        // The start is recorded before appending, so a following span covers exactly the new part
        // and nothing earlier.
        partStart = text.length
        text.append(part)
        return this
    }

    fun setColor(color: Int): SpannableTextBuilder {
        text.setSpan(ForegroundColorSpan(color), partStart, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setClickableSpan(span: ClickableSpan): SpannableTextBuilder {
        text.setSpan(span, partStart, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /** Shows the text, with its clickable parts working and not highlighted when pressed. */
    fun build() {
        textView.text = text
        // Without LinkMovementMethod the TextView does not pass touches to its ClickableSpans.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = Color.TRANSPARENT
    }

    companion object {
        /**
         * Nothing is shown until build() is called.
         */
        fun from(textView: TextView) = SpannableTextBuilder(textView)
    }
}
