/*
 * Maps the numeric levels 0 to 4 onto named log severities, with lookup by number.
 */
package app.message

enum class LogLevel(val level: Int) {
    VERBOSE(0),
    DEBUG(1),
    INFO(2),
    WARN(3),
    ERROR(4);
    companion object {
        /**
         * Scans the constants in order and returns null for a number with no match, such as 5 or
         * -1.
         */
        fun fromLevel(level: Int): LogLevel? {
            for (logLevel in values()) {
                if (logLevel.level == level) {
                    return logLevel
                }
            }
            return null
        }
    }
}
