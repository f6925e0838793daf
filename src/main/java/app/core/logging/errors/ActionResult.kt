/*
 * Exception type that holds only a message, with no cause attached.
 */
package app.core.logging.errors

class ActionResult(msg: String) : Exception(msg)
