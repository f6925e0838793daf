/*
 * Exception type that carries just a message string and adds no behavior.
 */
package app.core.logging.errors

class BaseDialogFragment2(msg: String) : Exception(msg)
