/*
 * Reads and writes SearchOverviewDto as a JSON object with the keys channels, shows and playlists.
 * Each key has its own delegate adapter, resolved once at construction for a parameterized
 * SearchOverviewResultSetDto type. Moshi passes that type's argument on to the result-set adapter,
 * so the channels entries decode as ChannelDto, and the other two keys work the same way. fromJson
 * fills three nullable locals in whatever order the keys arrive and builds the DTO after
 * endObject. toJson writes all three keys in a fixed order.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.obrezo.framework.shared.dto.ChannelDto
import com.obrezo.framework.shared.dto.PlaylistDto
import com.obrezo.framework.shared.dto.ShowDto
import com.squareup.moshi.internal.Util

class SearchOverviewDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SearchOverviewDto>() {

  /**
   * The when indices in fromJson follow the order of this list: channels is 0, shows is 1 and
   * playlists is 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("channels", "shows",
      "playlists")

  /**
   * Built with Types.newParameterizedType so that the result-set adapter receives ChannelDto as
   * its single type argument.
   */
  private val channelsAdapter: JsonAdapter<SearchOverviewResultSetDto<ChannelDto>> =
      moshi.adapter<SearchOverviewResultSetDto<ChannelDto>>(Types.newParameterizedType(SearchOverviewResultSetDto::class.java,
      ChannelDto::class.java), emptySet(), "channels")

  private val showsAdapter: JsonAdapter<SearchOverviewResultSetDto<ShowDto>> =
      moshi.adapter<SearchOverviewResultSetDto<ShowDto>>(Types.newParameterizedType(SearchOverviewResultSetDto::class.java,
      ShowDto::class.java), emptySet(), "shows")

  private val playlistsAdapter: JsonAdapter<SearchOverviewResultSetDto<PlaylistDto>> =
      moshi.adapter<SearchOverviewResultSetDto<PlaylistDto>>(Types.newParameterizedType(SearchOverviewResultSetDto::class.java,
      PlaylistDto::class.java), emptySet(), "playlists")

  override fun fromJson(reader: JsonReader): SearchOverviewDto {
    reader.beginObject()
    var channels: SearchOverviewResultSetDto<ChannelDto>? = null
    var shows: SearchOverviewResultSetDto<ShowDto>? = null
    var playlists: SearchOverviewResultSetDto<PlaylistDto>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present with a JSON null value throws here, instead of leaving the local
        // null for the later missing-key check. A duplicate key overwrites the earlier value.
        0 -> channels = channelsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("channels", "channels", reader)
        1 -> shows = showsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "shows", "shows", reader)
        2 -> playlists = playlistsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("playlists", "playlists", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The missing-key checks run only now and in declaration order, so an object that lacks both
    // shows and playlists reports shows first.
    return SearchOverviewDto(
        channels = channels ?: throw Util.missingProperty("channels", "channels",
            reader),
        shows = shows ?: throw Util.missingProperty("shows", "shows", reader),
        playlists = playlists ?: throw Util.missingProperty("playlists",
            "playlists", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SearchOverviewDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // A null input has already thrown before this point, so a rejected value never leaves a
    // half-opened object on the writer.
    writer.beginObject()
    writer.name("channels")
    channelsAdapter.toJson(writer, value_.channels)
    writer.name("shows")
    showsAdapter.toJson(writer, value_.shows)
    writer.name("playlists")
    playlistsAdapter.toJson(writer, value_.playlists)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SearchOverviewDto)"
}
