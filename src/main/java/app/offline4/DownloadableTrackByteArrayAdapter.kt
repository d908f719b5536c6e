package app.offline4

import app.log.TaggedLogger
import app.offline.content.TrackInfo
import com.squareup.moshi.JsonAdapter
import com.obrezo.framework.networking.dataTransferObjects.DownloadableTrackDto

class DownloadableTrackByteArrayAdapter(private val downloadableTrackDtoJsonAdapter: JsonAdapter<DownloadableTrackDto>) {

    private val logger = TaggedLogger("DownloadableTrackByteArrayAdapter")

    /**
     * @param byteArray JSON representation of downloadable track
     * @return track if parsing was successful, null otherwise
     */
    fun parse(byteArray: ByteArray): TrackInfo? {
        // Bytes are read as UTF-8, so other encodings may decode wrongly.
        val json = String(byteArray, CHARSET)
        val downloadableTrack = try {
            downloadableTrackDtoJsonAdapter.fromJson(json)
        } catch (exception: Exception) {
            logger.errorWithThrowable("Failed parsing downloadable track from supposed JSON: \"$json\"", exception)
            null
        }
        return downloadableTrack?.toTrack()
    }

    /**
     * @return the JSON representation of [track] that [parse] reads back
     */
    fun toByteArray(track: DownloadableTrackDto): ByteArray =
        downloadableTrackDtoJsonAdapter.toJson(track).toByteArray(CHARSET)

    companion object {
        /**
         * Exposes CHARSET to Java as a static field.
         */
        @JvmField
        val CHARSET = Charsets.UTF_8
    }
}
