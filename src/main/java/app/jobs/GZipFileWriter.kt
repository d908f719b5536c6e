package app.jobs

import app.log.TaggedLogger
import java.io.File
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
     * Moves the full file aside as "<name>.1" (replacing an older one), so writing starts anew.
     */
    internal fun rotate() {
        val previous = File(file.path + ".1")
        previous.delete()
        file.renameTo(previous)
    }

    /**
     * Empties the file when moving it aside did not bring it under the size limit.
     */
    internal fun truncate() {
        file.writeBytes(ByteArray(0))
    }

}
