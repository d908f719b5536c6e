/*
 * Carries the number of skips remaining and an optional expiry string, with the JSON key names set
 * through @Json. The companion object builds one shared Joda formatter, which nothing in this
 * class applies to expiresAt.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

@JsonClass(generateAdapter = true)
data class SkipInfoDto(
  @Json(name = "skips_remaining") val skipsRemaining: Int,
  @Json(name = "expires_at") val expiresAt: String?
) {

  companion object {
    val dateTimeFormatter: DateTimeFormatter = DateTimeFormat.forPattern("Y-MM-d'T'HH:mm:ssZ")
  }
}
