/*
 * Exception type built from a single message string, with no cause set.
 */
package app.core.logging.errors

class DismissCallback(s: String) : Exception(s)
