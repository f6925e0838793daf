package app.core.logging.logger

//Base Logger
abstract class Logger  //Create logger with given LogLevel <var>level</var>
/**
 * Level is mutable, so filtering can change after construction.
 */
constructor(//Current log level
    var level: LogLevel
) {
    abstract fun log(level: LogLevel, msg: String)

    //Print debug message
    fun debug(msg: String) {
        // Passes the level through without filtering; subclasses decide whether to check
        // levelEnabled.
        log(LogLevel.DEBUG, msg)
    }

    //Print info message
    @Suppress("UNUSED")
    fun info(msg: String) {
        log(LogLevel.INFO, msg)
    }

    //Print error message
    @Suppress("UNUSED")
    fun error(msg: String) {
        log(LogLevel.ERROR, msg)
    }

    //This function check whether <var>lvl</var> is at or above the current log level.
    fun levelEnabled(lvl: LogLevel): Boolean {
        // Relies on enum declaration order DEBUG < INFO < ERROR; at INFO, DEBUG is rejected.
        return this.level <= lvl
    }
}
