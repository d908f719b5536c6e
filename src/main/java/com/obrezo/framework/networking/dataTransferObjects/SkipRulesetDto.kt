package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.Json

/**
 * The active skip rules: at most maxSkips skips within windowSeconds.
 */
data class SkipRulesetDto(
    val id: Long,
    @Json(name = "max_skips") val maxSkips: Int,
    @Json(name = "window_seconds") val windowSeconds: Long,
)
