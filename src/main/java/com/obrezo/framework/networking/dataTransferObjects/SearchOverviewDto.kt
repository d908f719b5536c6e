/*
 * Holds the three result sets of a search overview: one for channels, one for shows and one for
 * playlists. Each must be present and non-null when read from JSON.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonClass
import com.obrezo.framework.shared.dto.ChannelDto
import com.obrezo.framework.shared.dto.PlaylistDto
import com.obrezo.framework.shared.dto.ShowDto

@JsonClass(generateAdapter = true)
data class SearchOverviewDto(
  val channels: SearchOverviewResultSetDto<ChannelDto>,
  val shows: SearchOverviewResultSetDto<ShowDto>,
  val playlists: SearchOverviewResultSetDto<PlaylistDto>
)
