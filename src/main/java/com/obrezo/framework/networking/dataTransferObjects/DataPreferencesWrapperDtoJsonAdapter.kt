/*
 * Reads and writes DataPreferencesWrapperDto as an object holding one key, data_preference, whose
 * value is handed to the DataPreferencesDto adapter obtained from the same Moshi instance. The key
 * is required and must not be null; other keys are skipped on read.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader.Options

@Suppress("unused")
class DataPreferencesWrapperDtoJsonAdapter(
    moshi: Moshi
): JsonAdapter<DataPreferencesWrapperDto>() {
    private val options: Options = Options.of(
        "data_preference",
    )
    /**
     * Resolved through moshi at construction, so the nested object is parsed by whatever adapter
     * that Moshi instance supplies for DataPreferencesDto.
     */
    private val dataPreferenceAdapter: JsonAdapter<DataPreferencesDto> =
        moshi.adapter(DataPreferencesDto::class.java, emptySet(), "dataPreference")

    override fun toString(): String =
        "GeneratedJsonAdapter(DataPreferencesWrapperDto)"

    override fun fromJson(reader: JsonReader): DataPreferencesWrapperDto {
        var dataPreference: DataPreferencesDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> dataPreference = dataPreferenceAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("dataPreference", "data_preference", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Both failure cases surface as exceptions: {} gives a missing-property error, and
        // {"data_preference": null} an unexpected-null error from the loop.
        return DataPreferencesWrapperDto(
            dataPreference = dataPreference ?: throw Util.missingProperty("dataPreference", "data_preference", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: DataPreferencesWrapperDto?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data_preference")
        dataPreferenceAdapter.toJson(writer, value_.dataPreference)
        writer.endObject()
    }
}
