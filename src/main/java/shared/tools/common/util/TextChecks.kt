package shared.tools.common.util

/** Text checks of the forms. */
object TextChecks {
    /**
     * True for null or zero length. A string of spaces is not empty.
     */
    fun isEmpty(text: String?) = text.isNullOrEmpty()
}
