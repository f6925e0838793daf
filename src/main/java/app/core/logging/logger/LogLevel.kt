package app.core.logging.logger

//Simple log levels
@Suppress("UNUSED")
enum class LogLevel {
    /**
     * Debug level.
     */
    DEBUG,

    /**
     * Info level.
     */
    INFO,

    /**
     * Error level.
     */
    ERROR
}
