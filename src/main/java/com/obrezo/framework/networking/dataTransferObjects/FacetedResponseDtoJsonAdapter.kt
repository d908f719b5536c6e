/*
 * Reads and writes FacetedResponseDto JSON for one element type T given at construction. The
 * constructor checks that exactly one type argument arrived, builds a List<T> type from it and
 * asks Moshi for the matching list adapter. fromJson and toJson handle only the surrounding object
 * and hand the results value to that list adapter.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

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
public class FacetedResponseDtoJsonAdapter<T>(
    moshi: Moshi,
    types: Array<Type>,
) : JsonAdapter<FacetedResponseDto<T>>() {
    /**
     * Holds the single name results, so selectName returns 0 for that key and -1 for any other.
     */
    private val options: JsonReader.Options

    private val resultsAdapter: JsonAdapter<List<T>>

    init {
        val typeVariable0 = types.size
        // For a FacetedResponseDto<String> target, types must be [String]; any other length fails
        // here with IllegalArgumentException before any adapter is looked up.
        require(typeVariable0 == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received $typeVariable0"
        }
        options = JsonReader.Options.of("results")

        val listDataDtoType: Type = Types.newParameterizedType(List::class.java, types[0])
        resultsAdapter = moshi.adapter<List<T>>(listDataDtoType, emptySet(),
            "results")
    }


    override fun fromJson(reader: JsonReader): FacetedResponseDto<T> {
        var results: List<T>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for results throws instead of storing null. A repeated results key
                // overwrites the earlier list.
                0 -> results = resultsAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("results", "results", reader)
            }
        }
        reader.endObject()
        return FacetedResponseDto(
            results = results ?: throw Util.missingProperty("results", "results", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FacetedResponseDto<T>?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("results")
        resultsAdapter.toJson(writer, value.results)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(FacetedResponseDto)"
}
