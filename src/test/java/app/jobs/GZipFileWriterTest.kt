/*
 * Checks how GZipFileWriter keeps a gzip log under its byte limit. The first test appends twelve
 * short lines one write at a time with a 200-byte limit. It expects the file to still decompress
 * to every line, stay within 200 bytes and leave no other file in the directory. The second writes
 * 3000 pseudo-random letters, which compress poorly, in one call under a 1000-byte limit. It
 * expects only the newest tail, kept behind a "(truncated)" header, and no ".1" file.
 */
package app.jobs

import java.io.File
import java.util.Random
import java.util.zip.GZIPInputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GZipFileWriterTest {
    /**
     * GZIPInputStream reads concatenated gzip members as one stream, so this helper returns the
     * text of every member in order.
     */
    private fun File.unzipped() = GZIPInputStream(inputStream()).bufferedReader().use { it.readText() }

    @Test
    fun anOversizedLogIsFirstRecompressedIntoOneMemberKeepingEveryLine() = runBlocking {
        val dir = java.nio.file.Files.createTempDirectory("gz").toFile()
        val file = File(dir, "session.log.gz")
        val writer = GZipFileWriter(file, 200)
        val lines = (1..12).map { "line $it\n" }
        lines.forEach { writer.write(it) }

        assertEquals(lines.joinToString(""), file.unzipped())
        assertTrue(file.length() <= 200)
        assertEquals(listOf("session.log.gz"), dir.list()!!.toList())
        dir.deleteRecursively()
        // Unit makes runBlocking return Unit instead of deleteRecursively's Boolean, since JUnit
        // test methods must return void.
        Unit
    }

    @Test
    fun aLogStillTooLargeDropsItsOldestTextBehindATruncatedLine() = runBlocking {
        val dir = java.nio.file.Files.createTempDirectory("gz").toFile()
        val file = File(dir, "session.log.gz")
        // A fixed seed gives the same 3000 letters on every run.
        val random = Random(7)
        val text = (1..3000).map { ('a' + random.nextInt(26)) }.joinToString("")
        GZipFileWriter(file, 1000).write(text)

        val kept = file.unzipped()
        assertTrue(kept.startsWith("(truncated)\n\n"))
        val tail = kept.removePrefix("(truncated)\n\n")
        assertTrue(text.endsWith(tail) && tail.length < text.length)
        assertTrue(file.length() < 1000)
        assertFalse(File(dir, "session.log.gz.1").exists())
        dir.deleteRecursively()
        Unit
    }
}
