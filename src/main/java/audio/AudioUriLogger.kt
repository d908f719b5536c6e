package audio

import app.log.Logger

/**
 * Logs problems met while reading audio addresses.
 */
class AudioUriLogger(private val tag: String) {
    fun error(message: String, throwable: Throwable) {
        Logger.error(tag, message, throwable)
    }
}

val audioUriLogger = AudioUriLogger("AudioUri")
