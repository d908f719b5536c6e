/*
 * Fetches playlists with the given limit and the "popularity" key, and returns them as a page of
 * Playlist models.
 */
package app.playlist.store

import app.common2.PlaylistMapper
import app.playlists.Playlist
import app.resolve.ResultPage
import app.util3.MiscUtils

class PlaylistPopularityFetch(
    private val repository: PlaylistRepository,
    private val limit: Int,
) : suspend () -> ResultPage<List<Playlist>> {
    override suspend fun invoke(): ResultPage<List<Playlist>> {
        val response2 = repository.apiService.getPlaylists(limit, "popularity")
        val page = MiscUtils.toResultPage(response2)
        // The paging counts are copied unchanged and only the results are mapped, so their count
        // and order match the response page.
        return ResultPage(
            page = page.page,
            totalPages = page.totalPages,
            recordsPerPage = page.recordsPerPage,
            totalRecords = page.totalRecords,
            results = page.results.map { PlaylistMapper.dtoToPlaylist(it) },
        )
    }
}
