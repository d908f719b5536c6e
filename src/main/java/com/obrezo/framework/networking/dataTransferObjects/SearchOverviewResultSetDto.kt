package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonClass as s_2

/**
 * total is a separate count, not derived from the size of items.
 */
@s_2(generateAdapter = true)
data class SearchOverviewResultSetDto<ItemDtoT>(
  val total: Int,
  val items: List<ItemDtoT>
)
