/*
 * Maps ServiceDto to and from a JSON object with the keys key, id and name. Only id is checked: an
 * explicit null or an absent id throws. key and name share one String adapter and stay null when
 * they are absent. Unknown keys are skipped, and toJson always writes all three keys.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class ServiceDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ServiceDto>() {

  private val options: JsonReader.Options = JsonReader.Options.of("key", "id", "name")

  /**
   * Shared by key and name because both fields are Strings.
   */
  private val keyAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "key")

  private val idAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!,
      emptySet(), "id")

  override fun fromJson(reader: JsonReader): ServiceDto {
    reader.beginObject()
    var key: String? = null
    var id: Int? = null
    var name: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // No null check here, matching the nullable key property. If key is absent, the local
        // simply stays null.
        0 -> key = keyAdapter.fromJson(reader)
        1 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
            "id", reader)
        2 -> name = keyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"id":3} yields ServiceDto(key = null, id = 3, name = null), while an object
    // containing only key throws missingProperty for id.
    return ServiceDto(
        key = key,
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name
    )
  }

  override fun toJson(writer: JsonWriter, value_: ServiceDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    keyAdapter.toJson(writer, value_.key)
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("name")
    keyAdapter.toJson(writer, value_.name)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ServiceDto)"
}
