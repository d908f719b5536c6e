/*
 * Wraps ApiService calls for a curator and that curator's playlists, running each on the injected
 * dispatcher and turning API objects into app models through PlaylistMapper. Each call keeps the
 * Result shape: a Success is mapped and a Failure is returned as it came.
 */
package app.curator

import api.ApiService
import app.common2.PlaylistMapper
import app.log.TaggedLogger
import app.model3.CuratorEntity
import app.playlists.Curator
import app.playlists.Playlist
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class CuratorRepository(
    private val apiService: ApiService,
    val dispatcher: CoroutineDispatcher,
) {
    private val logger = TaggedLogger("CuratorRepositoryImpl")

    /** The curator with [curatorSlug], fetched on [dispatcher]. */
    suspend fun fetchCurator(curatorSlug: String): Result<Curator?> = withContext(dispatcher) {
        when (val result = apiService.getCurator(curatorSlug)) {
            is Success -> result.value.let {
                // Every field of the API curator is copied into a CuratorEntity, and
                // PlaylistMapper builds the Curator from that entity.
                Success(PlaylistMapper.toCurator(CuratorEntity(it.id, it.slug, it.name, it.bio, it.official, it.playCount, it.playlistsCount, it.images)))
            }
            is Failure -> result
        }
    }

    /** One page of the curator's playlists, fetched on [dispatcher]. */
    suspend fun getCuratorPlaylists(curatorSlug: String, page: Int): Result<List<Playlist>> = withContext(dispatcher) {
        // Every request asks for PAGE_SIZE items. For example, page 2 with a size of 20 asks the
        // API for that page of up to 20 playlists.
        when (val result = apiService.getCuratorPlaylists(curatorSlug, page, PAGE_SIZE)) {
            is Success -> Success(result.value.map { PlaylistMapper.dtoToPlaylist(it) })
            is Failure -> result
        }
    }

    companion object {
        /**
         * This is the fixed page size for getCuratorPlaylists; callers choose only the page
         * number.
         */
        const val PAGE_SIZE = 20
    }
}
