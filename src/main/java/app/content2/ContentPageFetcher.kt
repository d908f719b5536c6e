/*
 * Runs paged searches for channels, playlists and shows, then converts each raw API response into
 * a ResultPage of app models. Each fetch first turns the response into a generic page with
 * MiscUtils.toResultPage. It then copies the four paging fields over unchanged and maps only the
 * results list. setQuality is a separate pass-through that forwards a preferred-quality setting to
 * the network settings API.
 */
package app.content2

import app.common2.toShow
import app.common2.PlaylistMapper
import app.events.toChannel
import app.networksettings.NetworkSettingsSource
import app.resolve.ResultPage
import app.search.SearchRepository
import app.util3.MiscUtils
import com.obrezo.framework.networking.dataTransferObjects.FacetedResponseDto
import com.obrezo.framework.shared.dto.ChannelDto
import com.obrezo.framework.shared.dto.PlaylistDto
import com.obrezo.framework.shared.dto.ShowDto

class ContentPageFetcher {
    internal suspend fun fetchChannelPage(searchRepository: SearchRepository, query: String, page: Long, perPage: Long): ResultPage<*> {
        // The cast below only checks that results is a List, so a page holding anything other than
        // ChannelDto items throws a ClassCastException inside map, not at the cast.
        val resultPage = MiscUtils.toResultPage(searchRepository.apiService.searchChannels(query, page, perPage))
        return ResultPage(
            resultPage.page,
            resultPage.totalPages,
            resultPage.recordsPerPage,
            resultPage.totalRecords,
            (resultPage.results as List<ChannelDto>).map { channelDto ->
                toChannel(channelDto)
            }
        )
    }

    internal suspend fun fetchPlaylistPage(searchRepository: SearchRepository, query: String, page: Long, perPage: Long): ResultPage<*> {
        val resultPage = MiscUtils.toResultPage(searchRepository.apiService.searchPlaylists(query, page, perPage))
        return ResultPage(
            resultPage.page,
            resultPage.totalPages,
            resultPage.recordsPerPage,
            resultPage.totalRecords,
            (resultPage.results as FacetedResponseDto<PlaylistDto>).results.map { dto ->
                PlaylistMapper.dtoToPlaylist(dto)
            }
        )
    }

    internal suspend fun fetchShowPage(searchRepository: SearchRepository, query: String, page: Long, perPage: Long): ResultPage<*> {
        // The paging fields are copied as is, so page, totalPages and counts always match the raw
        // response.
        val resultPage = MiscUtils.toResultPage(searchRepository.apiService.searchShows(query, page, perPage))
        return ResultPage(
            resultPage.page,
            resultPage.totalPages,
            resultPage.recordsPerPage,
            resultPage.totalRecords,
            (resultPage.results as List<ShowDto>).map { showDto ->
                showDto.toShow()
            }
        )
    }

    internal suspend fun setQuality(networkSettingsModel: NetworkSettingsSource, firstId: Long, secondId: Long, value: String): Any? {
        // The platform argument is always "native_mobile"; the caller's firstId, secondId and
        // value are passed through in order, and the API's return value comes back untyped.
        return networkSettingsModel.apiService.setPreferredQuality(firstId, secondId, value, "native_mobile")
    }
}
