/*
 * Overrides decoding so that gzip-encoded responses are inflated here, and hands every other
 * response to the base reader unchanged.
 */
package app.bitmap

import android.graphics.BitmapFactory
import app.paging.DebugLog
import download.BitmapResult
import download.BitmapStatus
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.util.zip.GZIPInputStream

class GzipBitmapStreamReader(
    retainBytes: Boolean,
) : BitmapStreamReader(retainBytes) {
    override fun decodeBitmap(
        inputStream: InputStream,
        connection: HttpURLConnection,
        requestStartTime: Long,
    ): BitmapResult {
        DebugLog.log("reading bitmap input stream in GzipBitmapInputStreamReader....")
        val contentEncoding: String? = connection.contentEncoding
        // equals with ignoreCase false matches only the exact lowercase value "gzip"; any other
        // encoding, or none, goes to the base reader.
        if (contentEncoding != null && contentEncoding.equals("gzip", false)) {
            val gzipStream = GZIPInputStream(inputStream)
            val buffer = ByteArray(16384)
            var read: Int
            val contentStream = ByteArrayOutputStream()
            // use closes the GZIPInputStream, and with it the underlying inputStream, once reading
            // ends or throws.
            gzipStream.use {
                while ((gzipStream.read(buffer).also { read = it }) != -1) {
                    contentStream.write(buffer, 0, read)
                }
            }
            // No Content-Length comparison happens here, since that header counts compressed bytes
            // rather than the inflated contentBytes.
            val contentBytes = contentStream.toByteArray()
            val bitmap = BitmapFactory.decodeByteArray(contentBytes, 0, contentBytes.size)
            val downloadTime = System.currentTimeMillis() - requestStartTime
            return BitmapResult(bitmap, BitmapStatus.SUCCESS, downloadTime, if (retainBytes) contentBytes else null)
        }
        return super.decodeBitmap(inputStream, connection, requestStartTime)
    }
}
