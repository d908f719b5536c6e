package app.jobs

import app.log.TaggedLogger
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import java.util.zip.ZipException
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GZipFileWriter (
    internal val file: File,
    internal val maxSize: Long
) : LogWriter {

    internal val dispatcher: CoroutineDispatcher = Dispatchers.IO
    private val logger = TaggedLogger("GZipWriter")
    /**
     * Read once at construction.
     */
    private val fileName: String = file.name

    override suspend fun write(data: String) {
        // The whole job, including any rotate or truncate, runs on the IO dispatcher.
        withContext(dispatcher) {
            GZipWriteJob(this@GZipFileWriter, data).invoke()
        }
    }

    override fun getFileName(): String = fileName

    /**
     * The first step when the file outgrows [maxSize]: each write appended its own gzip member, so
     * the members are copied into a single one through a temporary file, which replaces the log
     * (the steps of the waiting SuspendTask bag's kind 6).
     */
    internal fun rotate() {
        val input = FileInputStream(file)
        val tmpFile = File(file.parent, "tmp-" + file.name)
        val output = FileOutputStream(tmpFile)
        val gzipOutput = GZIPOutputStream(output)
        try {
            val gzipInput = GZIPInputStream(input)
            gzipInput.copyTo(gzipOutput)
            gzipInput.close()
        } catch (e: ZipException) {
            // This means the log file wasn't valid gzip data to start with - it's corrupt
            // so there's nothing we can do here.
            logger.errorWithThrowable("recompressFile: failed to read input as gzip, file must be corrupt.", e)
            // A corrupt log is replaced by this notice rather than being kept.
            gzipOutput.write("(Log file we attempted to recompress was corrupted)\n\n".toByteArray())
        } catch (e: Exception) {
            logger.errorWithThrowable("Failed to write recompressed log to file " + file.name, e)
            // Any other failure returns early, and the original file is not deleted.
            return
        } finally {
            input.close()
            // Closing the gzip output writes its trailer before the file is closed.
            gzipOutput.close()
            output.close()
        }
        // The original is deleted first so the temporary file can take its name.
        file.delete()
        tmpFile.renameTo(file)
        logger.info("Recompressed log file " + file.name)
    }

    /**
     * The second step, when the file is still too large: the oldest text is dropped so that the
     * file ends up at about 85% of [maxSize], behind a "(truncated)" line (the waiting SuspendJob bag's kind 0).
     */
    internal fun truncate() {
        val compressedSize = file.length()
        // Skipping to the end of the decompressed stream counts the log's uncompressed size.
        val uncompressedSize = GZIPInputStream(FileInputStream(file)).use { it.skip(Long.MAX_VALUE) }
        // Uncompressed bytes per compressed byte. For example, 1000 bytes on disk holding 4000
        // bytes of text gives 4.0, and with a max size of 1000 the next line skips
        // (1000 - 850) * 4 = 600 uncompressed bytes.
        val ratio = uncompressedSize.toFloat() / compressedSize
        val bytesToSkip = ceil((compressedSize - maxSize * 0.85) * ratio).toLong()
        val input = FileInputStream(file)
        val tmpFile = File(file.parent, "tmp-" + file.name)
        val output = FileOutputStream(tmpFile)
        val gzipInput = GZIPInputStream(input)
        val gzipOutput = GZIPOutputStream(output)
        try {
            var skipped = 0L
            while (skipped < bytesToSkip) {
                val n = gzipInput.skip(bytesToSkip - skipped)
                if (n <= 0) break
                skipped += n
            }
            gzipOutput.write("(truncated)\n\n".toByteArray(Charsets.UTF_8))
            gzipInput.copyTo(gzipOutput)
        } catch (e: Throwable) {
            try {
                logger.errorWithThrowable("Failed to trim log file " + file.name, e)
            } finally {
                gzipOutput.close()
                output.close()
                gzipInput.close()
            }
            return
        }
        // Closing the gzip output writes its trailer, so it must happen before the temp file
        // replaces the original.
        gzipOutput.close()
        output.close()
        gzipInput.close()
        file.delete()
        tmpFile.renameTo(file)
        logger.info("Trimmed log file " + file.name)
    }

}
