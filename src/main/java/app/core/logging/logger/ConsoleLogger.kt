package app.core.logging.logger

//Logger that discards all messages.
class ConsoleLogger : Logger(LogLevel.ERROR) {
    /**
     * Ignores every call, so its ERROR level has no effect on output.
     */
    override fun log(level: LogLevel, msg: String) {}
}
