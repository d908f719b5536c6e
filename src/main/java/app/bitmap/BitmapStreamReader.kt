/*
 * Turns an HTTP response body into a BitmapResult and can keep the raw bytes with it. The keep
 * flag is either passed directly or derived from a WebP header by the secondary constructor, which
 * runs retainBytesFrom and may throw before the reader exists.
 */
package app.bitmap

import android.graphics.BitmapFactory
import bits.BitReader
import checks.DrawableRes
import download.BitmapResult
import download.BitmapStatus
import webp.WebpDecodeOptions
import webp.WebpFormatException
import webp.WebpHeader
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.nio.ByteBuffer
import kotlin.math.min

// Reads the leading header bits into the flag; throws when the options reject what the header declares.
private fun retainBytesFrom(options: WebpDecodeOptions, header: WebpHeader): Boolean {
    val format = header.format
    val bytes: ByteBuffer = header.buffer
    DrawableRes.checkArgument(format == 6 || format == 3)

    val minimumVp8lHeaderSize = 4
    val bytesAvailable = bytes.remaining()
    // At most four bytes are copied, so with only two remaining the array has length 2; the
    // read-only duplicate leaves header.buffer's position unchanged.
    val vp8lHeaderSize = min(minimumVp8lHeaderSize, bytesAvailable)
    val vp8lHeaderBytes = ByteArray(vp8lHeaderSize)
    bytes.asReadOnlyBuffer().get(vp8lHeaderBytes)

    val bitReader = BitReader(vp8lHeaderBytes, vp8lHeaderBytes.size)
    if (options.rejectHeader) {
        throw WebpFormatException()
    }
    val signature = bitReader.readBit()
    if (signature) {
        return false
    }
    val version = bitReader.readBits(2)
    val hasHeaderD = bitReader.readBit()
    if (options.rejectVersion) {
        throw WebpFormatException()
    }
    if (!hasHeaderD) {
        return true
    }
    var hasTransforms = true
    if (version != 3 && version != 0) {
        hasTransforms = bitReader.readBit()
    }
    bitReader.skipBit()
    if (!options.supportsExtendedHeader) {
        throw WebpFormatException()
    }
    val hasExtraInput = bitReader.readBit()
    if (hasExtraInput) {
        if (!options.supportsExtraInput) {
            throw WebpFormatException()
        }
        bitReader.skipBit()
    }
    if (options.rejectTrailer) {
        throw WebpFormatException()
    }
    if (version != 3) {
        bitReader.skipBit()
    }
    bitReader.skipBits(options.extraBits)
    // Only version 1 can reach this skip: version 3 always keeps hasTransforms true, so the three
    // bits are skipped just when version 1 read a false transform bit.
    if (version != 2 && version != 0 && !hasTransforms) {
        bitReader.skipBits(3)
    }
    // Versions 3 and 0 read nothing and yield 255, so the result is true; otherwise eight bits are
    // read and any nonzero value gives true.
    val columnBits = if (version == 3 || version == 0) 255 else bitReader.readBits(8)
    return columnBits != 0
}

open class BitmapStreamReader(
    val retainBytes: Boolean = false,
) {
    @Throws(WebpFormatException::class)
    constructor(
        options: WebpDecodeOptions,
        header: WebpHeader,
    ) : this(retainBytes = retainBytesFrom(options, header))

    open fun decodeBitmap(
        inputStream: InputStream,
        connection: HttpURLConnection,
        requestStartTime: Long,
    ): BitmapResult {
        // The whole body is held in memory, read in 16384-byte chunks; a 20000-byte body takes one
        // full read and one 3616-byte read.
        val buffer = ByteArray(16384)
        var downloadedSize = 0
        val contentStream = ByteArrayOutputStream()
        var read: Int
        while (inputStream.read(buffer).also { read = it } != -1) {
            downloadedSize += read
            contentStream.write(buffer, 0, read)
        }
        val contentBytes = contentStream.toByteArray()
        val bitmap = BitmapFactory.decodeByteArray(contentBytes, 0, contentBytes.size)
        val contentLengthHeader: Int = connection.contentLength
        // A Content-Length of -1 means unknown and skips the check; a mismatch returns no bitmap
        // and time -1 even though decoding already ran.
        if (contentLengthHeader != -1 && contentLengthHeader != downloadedSize) {
            return BitmapResult(null, BitmapStatus.DOWNLOAD_FAILED, -1L, null)
        }
        val downloadTime = System.currentTimeMillis() - requestStartTime
        return BitmapResult(bitmap, BitmapStatus.SUCCESS, downloadTime, if (retainBytes) contentBytes else null)
    }
}
