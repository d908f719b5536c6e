package hh

import com.obrezo.framework.networking.dataTransferObjects.SearchOverviewResultSetDto
import com.obrezo.framework.shared.dto.ChannelDto
import com.obrezo.framework.shared.dto.PlaylistDto
import com.obrezo.framework.shared.dto.ShowDto

/** The overview search's three result groups, in the order the server sends them (channels, shows, playlists). */
data class SearchResultSet(
    val overview: SearchOverviewResultSetDto<ChannelDto>,
    val tvShows: SearchOverviewResultSetDto<ShowDto>,
    val movies: SearchOverviewResultSetDto<PlaylistDto>,
)
