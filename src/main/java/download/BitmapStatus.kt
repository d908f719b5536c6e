package download

/**
 * How a bitmap download ended.
 */
enum class BitmapStatus {
    SUCCESS,
    DOWNLOAD_FAILED,
    NO_IMAGE,
    NO_NETWORK,
    SIZE_LIMIT_EXCEEDED,
}
