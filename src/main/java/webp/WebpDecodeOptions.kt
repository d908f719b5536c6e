package webp

/**
 * What a decoder accepts in an image header: which parts it rejects or supports, and how many
 * extra bits follow the fixed fields.
 */
data class WebpDecodeOptions(
    val rejectHeader: Boolean = false,
    val rejectVersion: Boolean = false,
    val supportsExtendedHeader: Boolean = true,
    val supportsExtraInput: Boolean = true,
    val rejectTrailer: Boolean = false,
    val extraBits: Int = 0,
)
