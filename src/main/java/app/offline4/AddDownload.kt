package app.offline4

/**
 * Adds a download for [downloadableTrackByteArray].
 *
 * @param downloadableTrackByteArray serialized downloadable track
 * @param downloadId id of the download
 * @param contentUrl URL of the content to download
 */
data class AddDownload(
    val downloadableTrackByteArray: ByteArray,
    val downloadId: String,
    val contentUrl: String
) : DownloadServiceRequest {

    /**
     * Overridden because data-class equality compares ByteArray by reference. contentEquals
     * compares the bytes, so requests with identical track data are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AddDownload

        if (downloadId != other.downloadId) return false
        if (contentUrl != other.contentUrl) return false
        return downloadableTrackByteArray.contentEquals(other.downloadableTrackByteArray)
    }

    /**
     * Must agree with equals, so the array is hashed by content, not identity.
     */
    override fun hashCode(): Int {
        var result = downloadId.hashCode()
        result = 31 * result + contentUrl.hashCode()
        result = 31 * result + downloadableTrackByteArray.contentHashCode()
        return result
    }

    /**
     * contentToString prints the bytes, not the array reference.
     */
    override fun toString(): String =
        "AddDownload(downloadId=$downloadId, contentUrl=$contentUrl, downloadableTrackByteArray=${downloadableTrackByteArray.contentToString()})"
}
