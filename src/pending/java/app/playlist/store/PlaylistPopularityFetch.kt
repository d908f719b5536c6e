package app.playlist.store

import app.common2.PlaylistMapper
import app.playlists.Playlist
import app.resolve.ResultPage
import app.util3.MiscUtils

class PlaylistPopularityFetch(
    private val repository: PlaylistRepository,
    private val limit: Int,
) : suspend () -> ResultPage<Playlist> {
    /**
     * Asks for limit playlists with the "popularity" sort key; the paging fields are copied
     * unchanged and only the data entries are mapped.
     */
    override suspend fun invoke(): ResultPage<Playlist> {
        val response2 = repository.apiService.getPlaylists(limit, "popularity")
        val page = MiscUtils.toPage(response2)
        return ResultPage(
            pageIndex = page.pageIndex,
            pagesCount = page.pagesCount,
            pageSize = page.pageSize,
            totalResults = page.totalResults,
            data = page.data.map { PlaylistMapper.dtoToPlaylist(it) },
        )
    }
}
