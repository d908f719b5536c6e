package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.Json as o_2
import com.squareup.moshi.JsonClass as s_2
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

@s_2(generateAdapter = true)
data class SkipInfoDto(
  @o_2(name = "skips_remaining") val skipsRemaining: Int,
  @o_2(name = "expires_at") val expiresAt: String?
) {

  companion object {
    /**
     * Joda formatters are immutable, so one shared instance serves all threads. expiresAt itself
     * stays raw text.
     */
    val dateTimeFormatter: DateTimeFormatter = DateTimeFormat.forPattern("Y-MM-d'T'HH:mm:ssZ")
  }
}
