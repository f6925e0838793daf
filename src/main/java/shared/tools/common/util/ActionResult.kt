package shared.tools.common.util

/** Text checks of the forms. */
object ActionResult {
    fun isEmpty(text: String?) = text.isNullOrEmpty()
}
