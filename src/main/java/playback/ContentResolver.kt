/*
 * Turns unresolved content queries into resolved playlists, radio channels or show episodes, and
 * passes already resolved content through unchanged. Each resolver unwraps repository results with
 * ResultScope.bind and rejects null values with checkNotNull. Both of these abort by throwing
 * ResultException. Every resolver catches that exception and returns its original exception as a
 * Failure, so callers get a Result instead of a thrown error.
 */
package playback

import app.filters.Channel
import channels.ChannelFilterRequest
import app.filters.ChannelFiltersManager
import com.obrezo.domain.playback.errors.ContentNotFoundError
import app.resolve.failureOf
import app.artwork.ImageSource
import app.artwork.PlaylistByIdContent
import app.artwork.PlaylistContent
import app.artwork.PlaylistSlugContent
import app.artwork.RadioByIdContent
import app.artwork.RadioByKeyContent
import app.artwork.RadioContent
import app.artwork.ResolvedContent
import app.artwork.ResolvedPlaylistContent
import app.artwork.ResolvedRadioContent
import app.artwork.ResolvedShowEpisodeContent
import app.artwork.ShallowShowEpisodeContent
import app.artwork.UnresolvedContent
import app.model2.Episode
import app.model2.Show
import app.playlists.Playlist
import app.playlists.PlaylistsManager
import app.resolve.Result
import app.resolve.ResultScope
import app.resolve.ResultException
import app.resolve.Success
import upcomingevents.ShowRepositoryHolder

class ContentResolver(
    val channelFiltersManager: ChannelFiltersManager,
    val playlistsManager: PlaylistsManager,
    val showRepository: ShowRepositoryHolder,
) {

    /** Aborts the current resolution with [ContentNotFoundError] when nothing was found for [query]. */
    private fun checkNotNull(query: UnresolvedContent, value: Any?) {
        if (value == null) {
            throw ResultException(ContentNotFoundError(query))
        }
    }

    /**
     * Looks the playlist up by id or by slug, depending on the query's subtype.
     */
    suspend fun resolvePlaylist(query: PlaylistContent): Result<ResolvedPlaylistContent> {
        return try {
            val detailsResult = when (query) {
                is PlaylistByIdContent -> playlistsManager.getPlaylistDetailById(query.id)
                is PlaylistSlugContent -> playlistsManager.getPlaylistDetailBySlug(query.playlistSlug)
            }
            // A failed lookup throws here, and the catch below turns it into the returned Failure.
            val details = ResultScope.bind(detailsResult)
            checkNotNull(query, details)
            // The cast relies on checkNotNull having already rejected a null value.
            Success(ResolvedPlaylistContent(details as Playlist))
        } catch (e: ResultException) {
            failureOf(e.originalException)
        }
    }

    suspend fun resolveChannel(request: RadioContent): Result<ResolvedRadioContent> {
        return try {
            // Channel lookups give the channel value directly rather than a Result. Only the null
            // check can fail here.
            val channel = when (request) {
                is RadioByIdContent -> channelFiltersManager.getChannelById(request.channelId)
                is RadioByKeyContent -> channelFiltersManager.getChannelByKey(
                    ChannelFilterRequest(0, request.channelKey, null)
                )
            }
            checkNotNull(request, channel)
            // The request's listContext is carried into the resolved content unchanged.
            Success(ResolvedRadioContent(channel as Channel, request.listContext))
        } catch (e: ResultException) {
            failureOf(e.originalException)
        }
    }

    suspend fun resolveShow(query: ShallowShowEpisodeContent): Result<ResolvedShowEpisodeContent> {
        return try {
            // The show is fetched first. A missing show fails with ContentNotFoundError before any
            // episode lookup is made.
            val show = ResultScope.bind(showRepository.showRepositoryDataSource.getShowBySlug(query.showSlug))
            checkNotNull(query, show)

            val episode = ResultScope.bind(
                showRepository.showRepositoryDataSource.getEpisodeBySlug(
                    query.showSlug,
                    query.episodeSlug
                )
            )

            checkNotNull(query, episode)
            Success(ResolvedShowEpisodeContent(show as Show, episode as Episode))
        } catch (e: ResultException) {
            failureOf(e.originalException)
        }
    }

    /**
     * ResolvedContent needs no lookup and is wrapped in Success as it is.
     */
    suspend fun resolve(query: ImageSource): Result<ResolvedContent> = when (query) {
        is UnresolvedContent -> when (query) {
            is RadioContent -> resolveChannel(query)
            is PlaylistContent -> resolvePlaylist(query)
            is ShallowShowEpisodeContent -> resolveShow(query)
        }

        is ResolvedContent -> Success(query)
    }
}
