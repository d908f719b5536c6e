/*
 * Reads and writes FeatureFlagDto as a JSON object with one key field. Unlike the other adapters
 * here, neither a null nor a missing key is an error. Both cases leave key as null.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("UNCHECKED_CAST",
    "DEPRECATION",
    "UNUSED_ANONYMOUS_PARAMETER",
    "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
    "LocalVariableName",
    "RedundantVisibilityModifier",
    "RedundantUnitReturnType",
    "PrivatePropertyName",
    "REDUNDANT_PROJECTION",
    "RemoveRedundantBackticks"
)
public class FeatureFlagDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FeatureFlagDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("key")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "key")


    override fun fromJson(reader: JsonReader): FeatureFlagDto {
        var key: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // The string adapter's result is stored directly, so a JSON null gives key = null
                // with no exception.
                0 -> key = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // If the object has no key at all, as in {}, the DTO is still built with key = null.
        return FeatureFlagDto(
            key = key
        )
    }

    override fun toJson(writer: JsonWriter, value: FeatureFlagDto?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("key")
        // The name key is written even when key is null. How that null is encoded is left to the
        // string adapter.
        stringAdapter.toJson(writer, value.key)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(FeatureFlagDto)"
}
