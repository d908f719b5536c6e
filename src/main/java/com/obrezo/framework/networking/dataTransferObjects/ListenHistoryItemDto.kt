/*
 * Pairs an OnlineTrackDto with a playedAtSeconds Long, both read from JSON keys of the same names.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ListenHistoryItemDto(
    val playedAtSeconds: Long,
    val track: OnlineTrackDto,
)
