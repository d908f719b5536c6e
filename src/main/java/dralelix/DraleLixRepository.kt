package dralelix

import api.DraleLixApi
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import app.util2.AppUtils.toOnlineTrack
import com.obrezo.framework.networking.dataTransferObjects.DraleLixDto

/**
 * The member's votes as held by the app, and the API calls that change and reload them.
 */
class DraleLixRepository(private val api: DraleLixApi) {
    private var held: List<DraleLix> = emptyList()

    /** The votes held now. */
    fun commit(): Result<List<DraleLix>> = Success(held)

    /** Sends one vote change; once the API takes it, the held votes follow it. */
    suspend fun queue(update: DraleLixUpdate): Result<Unit> {
        val vote = update.draleLix
        val trackId = vote.track.id
        val type = vote.voteType.name.lowercase()
        val result = when (update.voteUpdateType) {
            UpdateType.ADD -> when (vote) {
                is ChannelDraleLix -> api.voteOnChannelTrack(trackId, vote.channelId, type)
                is PlaylistDraleLix -> api.voteOnPlaylistTrack(trackId, vote.playlistId, type)
                else -> api.voteOnTrack(trackId, type)
            }
            UpdateType.DELETE -> when (vote) {
                is ChannelDraleLix -> api.deleteChannelDraleLix(trackId, vote.channelId)
                is PlaylistDraleLix -> api.deletePlaylistDraleLix(trackId, vote.playlistId)
                else -> api.deleteDraleLix(trackId)
            }
        }
        if (result is Success) {
            val others = held.filterNot { it.isSameTarget(vote) }
            held = if (update.voteUpdateType == UpdateType.ADD) others + vote else others
        }
        return result
    }

    /** Clears the held votes. */
    fun join(): Result<Unit> {
        held = emptyList()
        return Success(Unit)
    }

    /** Reloads the member's up and down votes from the API, page by page. */
    suspend fun play(memberId: Long): Result<Unit> {
        val loaded = mutableListOf<DraleLix>()
        for (type in listOf(VoteType.UP, VoteType.DOWN)) {
            var page = 1
            while (true) {
                val dtos = when (val result = api.getMemberTrackVotes(memberId, type.name.lowercase(), page, PER_PAGE)) {
                    is Success -> result.value
                    is Failure -> return result
                }
                loaded += dtos.mapNotNull { it.toDraleLix() }
                if (dtos.size < PER_PAGE) break
                page++
            }
        }
        held = loaded
        return Success(Unit)
    }

    /** Show episode votes come without their show, so only channel and playlist votes load. */
    private fun DraleLixDto.toDraleLix(): DraleLix? {
        val track = track.toOnlineTrack()
        return when {
            channelId != null -> ChannelDraleLix(track, getVote(), channelId)
            playlistId != null -> PlaylistDraleLix(track, getVote(), playlistId)
            else -> null
        }
    }

    private companion object {
        const val PER_PAGE = 100
    }
}
