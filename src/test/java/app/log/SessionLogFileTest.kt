/*
 * Checks, in the full app started by Robolectric, that lines logged through TaggedLogger reach the
 * gzip file the app's logger opened for this session. It finds that file through the app
 * component's file logger and polls it for up to a minute, since the write happens off the test
 * thread.
 */
package app.log

import com.obrezo.app.ObreZoApplication
import app.jobs.LOGS_DIR
import java.io.File
import java.util.zip.GZIPInputStream
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SessionLogFileTest {

    @Test
    fun aLineLoggedThroughTheAppsLoggerReachesTheSessionsLogFile() {
        // The started app opened this session's log file; the buffer is written once it holds 50 lines.
        val app = RuntimeEnvironment.getApplication() as ObreZoApplication
        val session = (app.appComponent.fileLoggerProvider.get() as LogFileDataSourceImpl).logFileRepository.sessionLogFileMetadata
        val file = File(File(app.filesDir, LOGS_DIR), session.filename)

        repeat(50) { TaggedLogger("SessionLogFileTest").info("line $it") }

        val deadline = System.currentTimeMillis() + 60_000
        var text = ""
        while (!text.contains("I SessionLogFileTest line 0") && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            // Reading can fail while the file is still being written, so a failed read counts as
            // empty and the loop tries again.
            if (file.isFile) text = runCatching { GZIPInputStream(file.inputStream()).bufferedReader().use { it.readText() } }.getOrDefault("")
        }
        assertTrue(text.contains("I SessionLogFileTest line 0"))
    }
}
