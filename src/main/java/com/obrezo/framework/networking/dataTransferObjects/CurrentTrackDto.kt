/*
 * Holds the currently playing track; only id is required, and every descriptive field may be null.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CurrentTrackDto(
    val id: Long,
    val displayArtist: String?,
    val displayTitle: String?,
    val startTime: String?,
    val durationSeconds: Float?,
)
