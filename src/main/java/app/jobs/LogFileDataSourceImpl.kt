/*
 * Gathers log lines in memory and hands them in batches to two buffer writers, and also reads,
 * lists, measures and deletes files under filesPath. log() records the process and thread ids,
 * then launches a coroutine that formats the line and appends it to a shared StringBuffer under
 * the sessionChannel mutex. Every 50th append launches flushBuffer(), which swaps the buffer out
 * under that same lock and then writes the text to both writers under supportChannel. The two
 * mutexes keep buffer swaps and file writes from blocking each other.
 */
package app.jobs

import app.player.AndroidBuildInfo
import app.log.LogFileContentInfo
import app.log.LogFileMetadata
import app.log.LogLevel
import app.log.TaggedLogger
import app.repository.LogFileDataSource
import app.resolve.EmptyContextProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.text.trim

internal class LogFileDataSourceImpl(
    override val buildInformation: AndroidBuildInfo,
    private val filesPath: String,
    override val sessionLogBufferWriter: LogBufferWriter,
    private val supportLogBufferWriter: LogBufferWriter,
    private val coroutineScope: EmptyContextProvider,
) : LogFileDataSource {

    private val logFileManipulator = ChannelFilterEntity()

    private val ioDispatcher = Dispatchers.IO

    private val processInfo = ChannelFilterEntity()

    private val logger = TaggedLogger("LogFileDataSourceImpl")



// ------------------------------------------------------
//  Instance variables
// ------------------------------------------------------

    private val sessionChannel = Mutex()
    private val supportChannel = Mutex()

    private var buffer = StringBuffer()
    private var logCount = 0

// ------------------------------------------------------
//  Interface methods
// ------------------------------------------------------

    override fun log(level: LogLevel, tag: String, message: String) {
        // The ids are read here, before launch, so they describe the caller's thread rather than
        // the thread that later runs the coroutine.
        val uid = android.os.Process.myPid()
        val threadId = android.os.Process.myTid()

        coroutineScope.launch {
            val logToWrite = buildString {
                // dateFormat is one SimpleDateFormat shared through the companion, and that class
                // is not thread-safe, so formatting is synchronized; the timestamp is taken when
                // the coroutine runs, not when log() was called.
                append("${synchronized(dateFormat) { dateFormat.format(Date()) }} $uid $threadId ${level.label} $tag $message")
            }

            // The trailing coroutine only appends; the write to disk happens later, in a batched
            // flush.
            appendToBuffer(logToWrite)
        }
    }

    /**
     * Returns null when the name does not refer to a regular file, for example when it is missing
     * or is a directory.
     */
    override fun readContentInfo(metadata: LogFileMetadata): LogFileContentInfo? =
        File(filesPath, metadata.filename).takeIf { it.isFile }?.let { LogFileContentInfo(metadata, it.length()) }

    override fun deleteLogFile(filename: String) {
        File(filesPath, filename).delete()
    }

    override suspend fun getAllDescriptors(): List<String> =
        withContext(ioDispatcher) { File(filesPath).list()?.toList() ?: emptyList() }

    override fun bytesUsed(descriptor: String): Long = File(filesPath, descriptor).length()

    override fun logError(tag: String, message: String, throwable: Throwable) {
        // The stack trace goes after a newline; appendToBuffer trims only the ends of the whole
        // text, so inner lines stay intact.
        log(LogLevel.ERROR, tag, "$message\n${throwable.stackTraceToString()}")
    }

// ------------------------------------------------------
//  Private
// ------------------------------------------------------

    private suspend fun appendToBuffer(text: String?) {
        // Null or empty text is dropped and does not count toward the 50-line flush threshold.
        if (text.isNullOrEmpty()) return

        sessionChannel.withLock {
            buffer.append("\n${text.trim()}")
            logCount++

            // Flush every 50 logs
            if (logCount >= 50) {
                // The counter is reset while the lock is still held, so the 50th append triggers
                // exactly one flush, for example counts 49 to 50 to 0 with a single launch.
                logCount = 0
                // Mutex is not reentrant, and flushBuffer locks sessionChannel itself, so it is
                // launched separately instead of being called inside this lock.
                coroutineScope.launch {
                    flushBuffer()
                }
            }
        }
    }

    private suspend fun flushBuffer() {
        // Copy and clear the buffer
        val text: String = sessionChannel.withLock {
            // Swapping in a new StringBuffer lets appends that arrive after this point collect for
            // the next flush while this text is written.
            buffer.toString().also {
                buffer = StringBuffer()
                logCount = 0
            }
        }

        // Persist outside of session lock
        supportChannel.withLock {
            // Holding supportChannel makes concurrent flushes write whole batches one after
            // another, session writer first and support writer second.
            sessionLogBufferWriter.write(text)
            supportLogBufferWriter.write(text)
        }
    }

// ------------------------------------------------------
//  Statics
// ------------------------------------------------------

    companion object {
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
    }
}
