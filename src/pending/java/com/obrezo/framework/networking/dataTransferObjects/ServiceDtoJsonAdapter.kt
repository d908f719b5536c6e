package com.obrezo.framework.networking.dataTransferObjects

import ax.g0_2
import ax.r_2
import ax.u_2
import ax.x_2
import cx.e_2
import app.core.b0_2

class ServiceDtoJsonAdapter(
  moshi: g0_2
) : r_2<ServiceDto>() {

  private val options: b0_2 = b0_2.t("key", "id", "name")

  private val keyAdapter: r_2<String> = moshi.b<String>(String::class.java,
      emptySet(), "key")

  private val idAdapter: r_2<Int> = moshi.b<Int>(Int::class.javaPrimitiveType!!,
      emptySet(), "id")

  override fun a(reader: u_2): ServiceDto {
    reader.f()
    var key: String? = null
    var id: Int? = null
    var name: String? = null
    while (reader.X()) {
      when (reader.j0(options)) {
        // There is no null check because key is nullable, so a null value or an absent key leaves
        // it null.
        0 -> key = keyAdapter.a(reader)
        1 -> id = idAdapter.a(reader) ?: throw e_2.l("id",
            "id", reader)
        // name is also a String?, so the key adapter is shared for it.
        2 -> name = keyAdapter.a(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.l0()
          reader.m0()
        }
      }
    }
    reader.n()
    return ServiceDto(
        key = key,
        id = id ?: throw e_2.f("id", "id", reader),
        name = name
    )
  }

  override fun e(writer: x_2, value_: ServiceDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.f()
    writer.O("key")
    keyAdapter.e(writer, value_.key)
    writer.O("id")
    idAdapter.e(writer, value_.id)
    writer.O("name")
    keyAdapter.e(writer, value_.name)
    writer.m()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ServiceDto)"
}
