/*
 * Wraps the shared Logger with a fixed tag so callers pass only messages. Most methods delegate to
 * Logger, while broadcastError and verbose write directly to every entry in Logger.loggers.
 */
package app.log

class TaggedLogger(
    mainTag: String,
    subTag: String? = null,
    parentTag: String? = null
) {
    /**
     * With a parent, the tag is parent->subTag, or parent->mainTag when subTag is null; ("Ui",
     * null, "App") gives "App->Ui".
     */
    val tag: String = parentTag?.let { "$it->${subTag ?: mainTag}" } ?: mainTag

    companion object {
        private val loggers = mutableMapOf<String, TaggedLogger>()
    }

    fun info(message: String) {
        Logger.info(tag, message)
    }

    fun log(message: String) {
        Logger.log(tag, message)
    }

    fun broadcastError(message: String) {
        for (logger in Logger.loggers) {
            logger.log(LogLevel.ERROR, tag, message)
        }
    }

    fun errorWithThrowable(message: String, throwable: Throwable) {
        Logger.error(tag, message, throwable)
    }

    fun debug(message: String) {
        Logger.debug(tag, message)
    }

    fun verbose(message: String) {
        for (logger in Logger.loggers) {
            logger.log(LogLevel.VERBOSE, tag, message)
        }
    }

    fun v(message: String) = verbose(message)

    fun warning(message: String) {
        Logger.warning(tag, message)
    }
}
