package com.obrezo.framework.networking.dataTransferObjects

import ax.g0_2
import ax.l0_2
import ax.r_2
import ax.u_2
import ax.x_2
import com.obrezo.framework.shared.dto.ChannelDto
import com.obrezo.framework.shared.dto.PlaylistDto
import com.obrezo.framework.shared.dto.ShowDto
import cx.e_2
import app.core.b0_2

class SearchOverviewDtoJsonAdapter(
  moshi: g0_2
) : r_2<SearchOverviewDto>() {

  /**
   * Position in this list is the branch index in a(). Reordering names without renumbering the
   * when cases swaps fields.
   */
  private val options: b0_2 = b0_2.t("channels", "shows",
      "playlists")

  /**
   * Each group gets its own adapter, built for the result-set type with its item class, so items
   * parse as that class.
   */
  private val channelsAdapter: r_2<SearchOverviewResultSetDto<ChannelDto>> =
      moshi.b<SearchOverviewResultSetDto<ChannelDto>>(l0_2.f(SearchOverviewResultSetDto::class.java,
      ChannelDto::class.java), emptySet(), "channels")

  private val showsAdapter: r_2<SearchOverviewResultSetDto<ShowDto>> =
      moshi.b<SearchOverviewResultSetDto<ShowDto>>(l0_2.f(SearchOverviewResultSetDto::class.java,
      ShowDto::class.java), emptySet(), "shows")

  private val playlistsAdapter: r_2<SearchOverviewResultSetDto<PlaylistDto>> =
      moshi.b<SearchOverviewResultSetDto<PlaylistDto>>(l0_2.f(SearchOverviewResultSetDto::class.java,
      PlaylistDto::class.java), emptySet(), "playlists")

  override fun a(reader: u_2): SearchOverviewDto {
    reader.f()
    var channels: SearchOverviewResultSetDto<ChannelDto>? = null
    var shows: SearchOverviewResultSetDto<ShowDto>? = null
    var playlists: SearchOverviewResultSetDto<PlaylistDto>? = null
    while (reader.X()) {
      when (reader.j0(options)) {
        // A null value throws at once. A key seen twice keeps the later value.
        0 -> channels = channelsAdapter.a(reader) ?: throw
            e_2.l("channels", "channels", reader)
        1 -> shows = showsAdapter.a(reader) ?: throw e_2.l(
            "shows", "shows", reader)
        2 -> playlists = playlistsAdapter.a(reader) ?: throw
            e_2.l("playlists", "playlists", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.l0()
          reader.m0()
        }
      }
    }
    reader.n()
    // A group absent from the object fails here, once the rest of the object has been read.
    return SearchOverviewDto(
        channels = channels ?: throw e_2.f("channels", "channels",
            reader),
        shows = shows ?: throw e_2.f("shows", "shows", reader),
        playlists = playlists ?: throw e_2.f("playlists",
            "playlists", reader)
    )
  }

  override fun e(writer: x_2, value_: SearchOverviewDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.f()
    // Output always carries all three keys in this fixed order, whatever order the input had.
    writer.O("channels")
    channelsAdapter.e(writer, value_.channels)
    writer.O("shows")
    showsAdapter.e(writer, value_.shows)
    writer.O("playlists")
    playlistsAdapter.e(writer, value_.playlists)
    writer.m()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SearchOverviewDto)"
}
