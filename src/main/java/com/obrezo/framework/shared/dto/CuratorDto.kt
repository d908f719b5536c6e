/*
 * Holds a curator's profile and play statistics; every field except images is required, and the
 * two counts use snake_case JSON names.
 */
package com.obrezo.framework.shared.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class CuratorDto(
    public val id: Long,
    public val slug: String,
    public val name: String,
    public val bio: String,
    public val official: Boolean,
    @Json(name = "play_count") public val playCount: Long,
    @Json(name = "playlists_count") public val playlistsCount: Long,
    public val images: Map<String, String>?
)
