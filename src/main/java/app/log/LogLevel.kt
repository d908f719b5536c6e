package app.log

/** Severity of a log line; label is the letter written into log files. */
enum class LogLevel(val label: String) {
    VERBOSE("V"),
    DEBUG("D"),
    INFO("I"),
    WARNING("W"),
    ERROR("E")
}
