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

}
