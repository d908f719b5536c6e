/*
 * A service record whose id is required, while key and name may be null.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServiceDto(
  val key: String?,
  val id: Int,
  val name: String?
)
