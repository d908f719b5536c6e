package app.jobs

import java.io.File
import java.util.zip.GZIPInputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class GZipFileWriterTest {
    private fun File.unzipped() = GZIPInputStream(inputStream()).bufferedReader().use { it.readText() }

    @Test
    fun writesAppendGzipMembersAndAnOversizedFileIsMovedAside() = runBlocking {
        val dir = java.nio.file.Files.createTempDirectory("gz").toFile()
        val file = File(dir, "session.log.gz")
        val writer = GZipFileWriter(file, 1000)
        writer.write("one\n")
        writer.write("two\n")
        assertEquals("one\ntwo\n", file.unzipped())

        GZipFileWriter(file, 10).write("three\n")
        assertFalse(file.exists())
        assertEquals("one\ntwo\nthree\n", File(dir, "session.log.gz.1").unzipped())
        dir.deleteRecursively()
        Unit
    }
}
