package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonClass as s_2

/**
 * Only id is required. key and name may be missing or null.
 */
@s_2(generateAdapter = true)
data class ServiceDto(
  val key: String?,
  val id: Int,
  val name: String?
)
