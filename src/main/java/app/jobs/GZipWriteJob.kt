/*
 * Appends one string to the log file as a gzip member of its own. If the write succeeds and the
 * file is over maxSize, it is recompressed into one member, and if it is still too large,
 * truncated.
 */
package app.jobs

import android.util.Log
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.GZIPOutputStream
import kotlin.text.Charsets
import kotlinx.coroutines.withContext

class GZipWriteJob(
    private val state: GZipFileWriter,
    private val data: String,
) {

    suspend operator fun invoke() {
        val file = state.file
        val maxSize = state.maxSize

        var success = true
        try {
            // Append mode leaves the earlier members in place, and closing the inner gzip stream
            // writes this member's trailer.
            FileOutputStream(file, true).use { output ->
                GZIPOutputStream(output).use { gzip ->
                    gzip.write(data.toByteArray(Charsets.UTF_8))
                }
            }
        } catch (e: IOException) {
            success = false
            Log.e("GZipWriter", "Failed to write log file ${file.name}", e)
        } catch (e: SecurityException) {
            success = false
            Log.e("GZipWriter", "Failed to write log file ${file.name}", e)
        }

        // A failed write skips both size checks.
        if (!success) return
        if (file.length() > maxSize) {
            withContext(state.dispatcher) { state.rotate() }
        }
        // Still too large after the first step: shrink it again.
        if (file.length() > maxSize) {
            withContext(state.dispatcher) { state.truncate() }
        }
    }

}
