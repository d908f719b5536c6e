package webp

import java.nio.ByteBuffer

/**
 * One header of an image stream: its [type], its [format] code and the bytes after it.
 */
class WebpHeader(val type: Int, val format: Int, val buffer: ByteBuffer)
