/*
 * Passes skip ruleset reads and skip posts through to the API service. A skip is posted under the
 * channel or the playlist that the content resolves to.
 */
package app.skipping

import api.ApiService
import app.artwork.Content
import app.artwork.ResolvedPlaylistContent
import app.artwork.ResolvedRadioContent
import app.resolve.Failure
import trackskipping.RemoteTrackSkippingDataSource

/** Reads the active skip ruleset and posts skips through the API. */
class RemoteTrackSkippingDataSourceImpl(private val apiService: ApiService) : RemoteTrackSkippingDataSource {
    override suspend fun getActiveSkipRuleset() = apiService.getActiveSkipRuleset()

    /**
     * Content that is neither radio nor playlist, null included, returns a Failure with an
     * IllegalArgumentException, so no request is sent.
     */
    override suspend fun postSkipEvent(skippedAt: Long, trackId: Long, content: Content?) = when (content) {
        is ResolvedRadioContent -> apiService.postSkipEventInChannel(skippedAt, trackId, content.channel.id)
        is ResolvedPlaylistContent -> apiService.postSkipEventWithPlaylist(skippedAt, trackId, content.playlist.id)
        else -> Failure(IllegalArgumentException("only a channel's or a playlist's track is skipped"))
    }
}
