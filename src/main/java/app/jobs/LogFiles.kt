package app.jobs

/** The folder of the app's files that the log files are written to. */
const val LOGS_DIR = "logs"

/** The size a log file is kept under, in bytes. */
const val LOG_FILE_MAX_SIZE = 1024L * 1024L
