/*
 * Converts SearchOverviewResultSetDto<ItemDtoT> to and from a JSON object with the keys total and
 * items. The class alone does not reveal the item type, so the constructor receives it in the
 * types array and builds the list adapter from it, while the total adapter is fixed. fromJson
 * reads every key, checks for missing ones afterwards and then builds the DTO. toJson writes both
 * keys in a fixed order.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

/**
 * types must hold exactly one entry, the actual type for ItemDtoT. For example, a lookup of
 * SearchOverviewResultSetDto<ChannelDto> supplies ChannelDto.
 */
class SearchOverviewResultSetDtoJsonAdapter<ItemDtoT>(
  moshi: Moshi,
  types: Array<Type>
) : JsonAdapter<SearchOverviewResultSetDto<ItemDtoT>>() {

  private val options: JsonReader.Options = JsonReader.Options.of("total", "items")

  private val totalAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!,
      emptySet(), "total")

  /**
   * Left unassigned at its declaration because it needs types[0], which may be read only after the
   * size check in init.
   */
  private val itemsAdapter: JsonAdapter<List<ItemDtoT>>

  init {
    // A wrong count fails construction with IllegalArgumentException (an empty array reports
    // received 0) rather than failing later with an index error at types[0].
    require(types.size == 1) { "TypeVariable mismatch: Expecting 1 type for generic type variables [ItemDtoT], but received ${types.size}" }
    itemsAdapter = moshi.adapter<List<ItemDtoT>>(Types.newParameterizedType(List::class.java, types[0]), emptySet(),
        "items")
  }

  override fun fromJson(reader: JsonReader): SearchOverviewResultSetDto<ItemDtoT> {
    reader.beginObject()
    var total: Int? = null
    var items: List<ItemDtoT>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> total = totalAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "total", "total", reader)
        // An explicit null for items throws. An empty JSON array is accepted and yields an empty
        // list.
        1 -> items = itemsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "items", "items", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // total and items must both appear. When both are absent, the error names total, because it is
    // checked first.
    return SearchOverviewResultSetDto(
        total = total ?: throw Util.missingProperty("total", "total", reader),
        items = items ?: throw Util.missingProperty("items", "items", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SearchOverviewResultSetDto<ItemDtoT>?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("total")
    totalAdapter.toJson(writer, value_.total)
    writer.name("items")
    itemsAdapter.toJson(writer, value_.items)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SearchOverviewResultSetDto)"
}
