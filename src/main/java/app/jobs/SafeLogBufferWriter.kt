/*
 * Wraps a FileLogBufferWriter so that a log write never throws an ordinary error to its caller.
 * Each write first checks storage on the detector's IO dispatcher. When storage is critically low,
 * it logs a warning and drops the text. Otherwise it passes the text to the delegate, and any
 * failure is reported through Android Log instead of being thrown. Cancellation is the one
 * exception and is still thrown.
 */
package app.jobs

import app.storage.FileStorageConfig
import android.util.Log
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

class SafeLogBufferWriter(
    private val lowStorageDetector: FileStorageConfig,
    private val delegate: FileLogBufferWriter,
) : LogBufferWriter {

// ------------------------------------------------------
//  Instance variables
// ------------------------------------------------------

    override val delegateName: String = delegate.getFileName()

// ------------------------------------------------------
//  Instance methods
// ------------------------------------------------------

    override suspend fun write(text: String) {
        // If storage is critically low, skip this write
        val isStorageCriticallyLow = withContext(lowStorageDetector.ioDispatcher) {
            lowStorageDetector.isStorageCriticallyLow()
        }
        if (isStorageCriticallyLow) {
            Log.w(TAG, "Skipping log write for ${delegate.getFileName()}: storage critically low.")
            // Text that is skipped here is not kept, so those lines are lost for this file.
            return
        }
        try {
            delegate.write(text)
        } catch (t: Throwable) {
            // The coroutine CancellationException is an alias of this class, so rethrowing it
            // keeps coroutine cancellation working instead of logging it as a failure.
            if (t is CancellationException) throw t
            // When the throwable has no message, "unknown error" is used, and the throwable is
            // still passed along so its stack trace is logged.
            Log.e(TAG, "Failed to write log file $delegateName: ${t.message ?: "unknown error"}", t)
        }
    }

// ------------------------------------------------------
//  Statics
// ------------------------------------------------------

    companion object {
        private const val TAG = "SafeLogBufferWriter"
    }
}
