/*
 * Exception type holding only a message; it is distinct from java.net.ProtocolException.
 */
package app.core.logging.errors

class ProtocolException(msg: String) : Exception(msg)
