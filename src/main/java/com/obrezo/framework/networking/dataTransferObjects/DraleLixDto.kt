/*
 * Holds one track entry read from JSON. It carries optional channel, playlist and episode links,
 * plus two vote flags that getVote folds into a single VoteType.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.obrezo.framework.shared.dto.EpisodeDto
import com.obrezo.framework.shared.dto.PlaylistDto
import dralelix.VoteType

@JsonClass(generateAdapter = true)
data class DraleLixDto(
        @Json(name = "track_id") val trackId: Long,
        @Json(name = "channel_id") val channelId: Long?,
        @Json(name = "playlist_id") val playlistId: Long?,
        val playlist: PlaylistDto?,
        val up: Boolean,
        val down: Boolean,
        val track: OnlineTrackDto,
        val episode: EpisodeDto?
) {
    /**
     * up is checked first, so up=true with down=true yields UP; only when both are false is the
     * result NONE.
     */
    fun getVote(): VoteType = when {
        up -> VoteType.UP
        down -> VoteType.DOWN
        else -> VoteType.NONE
    }
}
