package com.obrezo.framework.networking.dataTransferObjects

import ax.g0_2
import ax.l0_2
import ax.r_2
import ax.u_2
import ax.x_2
import cx.e_2
import app.core.b0_2
import java.lang.reflect.Type

/**
 * The caller passes the concrete item type in types.
 */
class SearchOverviewResultSetDtoJsonAdapter<ItemDtoT>(
  moshi: g0_2,
  types: Array<Type>
) : r_2<SearchOverviewResultSetDto<ItemDtoT>>() {

  private val options: b0_2 = b0_2.t("total", "items")

  private val totalAdapter: r_2<Int> = moshi.b<Int>(Int::class.javaPrimitiveType!!,
      emptySet(), "total")

  private val itemsAdapter: r_2<List<ItemDtoT>>

  init {
    // Exactly one type is expected, the one for ItemDtoT. Any other count, such as an empty array,
    // fails construction.
    require(types.size == 1) { "TypeVariable mismatch: Expecting 1 type for generic type variables [ItemDtoT], but received ${types.size}" }
    itemsAdapter = moshi.b<List<ItemDtoT>>(l0_2.f(List::class.java, types[0]), emptySet(),
        "items")
  }

  override fun a(reader: u_2): SearchOverviewResultSetDto<ItemDtoT> {
    reader.f()
    var total: Int? = null
    var items: List<ItemDtoT>? = null
    while (reader.X()) {
      when (reader.j0(options)) {
        // total is kept as sent and never compared with the number of items.
        0 -> total = totalAdapter.a(reader) ?: throw e_2.l(
            "total", "total", reader)
        1 -> items = itemsAdapter.a(reader) ?: throw e_2.l(
            "items", "items", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.l0()
          reader.m0()
        }
      }
    }
    reader.n()
    return SearchOverviewResultSetDto(
        total = total ?: throw e_2.f("total", "total", reader),
        items = items ?: throw e_2.f("items", "items", reader)
    )
  }

  override fun e(writer: x_2, value_: SearchOverviewResultSetDto<ItemDtoT>?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.f()
    writer.O("total")
    totalAdapter.e(writer, value_.total)
    writer.O("items")
    itemsAdapter.e(writer, value_.items)
    writer.m()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SearchOverviewResultSetDto)"
}
