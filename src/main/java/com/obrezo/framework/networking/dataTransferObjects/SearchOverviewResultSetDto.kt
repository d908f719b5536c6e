/*
 * A generic result set that pairs an Int total with a list of ItemDtoT items.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchOverviewResultSetDto<ItemDtoT>(
  val total: Int,
  val items: List<ItemDtoT>
)
