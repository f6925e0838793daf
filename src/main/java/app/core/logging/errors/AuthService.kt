/*
 * Exception type whose constructor requires a message and a parent exception, which becomes its
 * cause.
 */
package app.core.logging.errors

class AuthService(msg: String, parent: Exception) : Exception(msg, parent)
