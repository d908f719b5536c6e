/*
 * Sends each log line to logcat at the matching priority, then to each registered
 * LogFileDataSource in list order. Every public method funnels into the one private write.
 */
package app.log

import android.util.Log
import app.repository.LogFileDataSource

/**
 * Writes each log line to logcat and to every registered destination in [loggers].
 */
object Logger {
    /**
     * Copy-on-write, so destinations can be added or removed while write iterates; each loop sees
     * a snapshot and never throws ConcurrentModificationException.
     */
    val loggers: MutableList<LogFileDataSource> = java.util.concurrent.CopyOnWriteArrayList()

    fun debug(tag: String, message: String) = write(LogLevel.DEBUG, tag, message)

    fun info(tag: String, message: String) = write(LogLevel.INFO, tag, message)

    fun log(tag: String, message: String) = info(tag, message)

    fun warning(tag: String, message: String) = write(LogLevel.WARNING, tag, message)

    /**
     * The stack trace is folded into the message, so file destinations receive it too.
     */
    fun error(tag: String, message: String, throwable: Throwable) =
        write(LogLevel.ERROR, tag, message + "\n" + Log.getStackTraceString(throwable))

    private fun write(level: LogLevel, tag: String, message: String) {
        when (level) {
            LogLevel.VERBOSE -> Log.v(tag, message)
            LogLevel.DEBUG -> Log.d(tag, message)
            LogLevel.INFO -> Log.i(tag, message)
            LogLevel.WARNING -> Log.w(tag, message)
            LogLevel.ERROR -> Log.e(tag, message)
        }
        for (logger in loggers) {
            logger.log(level, tag, message)
        }
    }
}
