/*
 * Checks the bitmap stream readers against a fake HTTP connection that only reports a content
 * length and an encoding. The plain reader compares the bytes it read with the declared length to
 * choose a status. When built with true it also keeps the raw bytes. The gzip reader unpacks the
 * stream before keeping its bytes.
 */
package app.bitmap

import download.BitmapStatus
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.GZIPOutputStream
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BitmapStreamReaderTest {
    /**
     * No network is used: connect and disconnect do nothing, and only the length and encoding
     * getters give the readers any data.
     */
    private fun connection(length: Int, encoding: String? = null) = object : HttpURLConnection(URL("https://img.example/a.png")) {
        override fun getContentLength() = length

        override fun getContentEncoding() = encoding

        override fun connect() {}

        override fun disconnect() {}

        override fun usingProxy() = false
    }

    @Test
    fun aShortDownloadFailsAndACompleteOneKeepsItsBytesWhenAsked() {
        val bytes = ByteArray(20000) { it.toByte() }

        // 20000 bytes arrive but 30000 are declared, so the download counts as failed.
        val short = BitmapStreamReader(true).decodeBitmap(bytes.inputStream(), connection(30000), 0L)
        assertEquals(BitmapStatus.DOWNLOAD_FAILED, short.status)
        // A failed read reports -1 for downloadTime.
        assertEquals(-1L, short.downloadTime)

        val whole = BitmapStreamReader(true).decodeBitmap(bytes.inputStream(), connection(20000), System.currentTimeMillis())
        assertEquals(BitmapStatus.SUCCESS, whole.status)
        // The reader was built with true, so the full 20000 bytes come back as they were read.
        assertArrayEquals(bytes, whole.bytes)
        // The length -1 means the server did not give one. A reader built with false keeps no
        // bytes in any case.
        assertNull(BitmapStreamReader(false).decodeBitmap(bytes.inputStream(), connection(-1), 0L).bytes)
    }

    @Test
    fun aGzipReaderKeepsTheUnpackedBytesWhenAsked() {
        val bytes = ByteArray(20000) { it.toByte() }
        // The payload is gzipped so the connection's "gzip" encoding matches the body.
        val packed = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(bytes) } }.toByteArray()
        // The bytes kept are the unpacked 20000, not the packed stream.
        assertArrayEquals(bytes, GzipBitmapStreamReader(true).decodeBitmap(packed.inputStream(), connection(-1, "gzip"), 0L).bytes)
    }
}
