/*
 * Exception type carrying only a message, with no added fields or methods.
 */
package app.core.logging.errors

class ProjectItem(msg: String) : Exception(msg)
