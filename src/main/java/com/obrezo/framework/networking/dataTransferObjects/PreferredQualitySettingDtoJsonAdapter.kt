/*
 * Converts between PreferredQualitySettingDto and a JSON object with snake_case keys, using Moshi.
 * Each property's delegate adapter is resolved once from the Moshi instance in the constructor.
 * fromJson reads keys in any order into nullable locals and only builds the DTO after the object
 * closes, which is when it can check that quality_id and connection_class were present. toJson
 * writes all four keys in a fixed order through the same delegates.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PreferredQualitySettingDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PreferredQualitySettingDto>() {
    /**
     * selectName returns an index into this list, so the when branches in fromJson depend on this
     * exact order; adding or reordering a key means renumbering those branches.
     */
    private val options = JsonReader.Options.of(
        "quality_id", "client_device_category", "connection_class",
        "client_device_category_id"
    )
    /**
     * This delegate reads a primitive long, so quality_id must be a JSON number and a JSON null is
     * rejected.
     */
    private val qualityIdAdapter = moshi.adapter<Long>(
        Long::class.javaPrimitiveType!!,
        emptySet(), "qualityId"
    )
    private val clientDeviceCategoryAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(), "clientDeviceCategory"
    )
    private val connectionClassAdapter = moshi.adapter<String?>(String::class.java, emptySet(),
        "connectionClass")
    /**
     * This delegate uses a boxed Long, unlike qualityIdAdapter, so a JSON null for
     * client_device_category_id is accepted and kept as null.
     */
    private val clientDeviceCategoryIdAdapter = moshi.adapter<Long?>(
        Long::class.javaObjectType,
        emptySet(), "clientDeviceCategoryId"
    )

    override fun fromJson(reader: JsonReader): PreferredQualitySettingDto {
        reader.beginObject()
        // Null here means the key has not been seen yet. If a key appears twice, the later value
        // overwrites the earlier one.
        var qualityId: Long? = null
        var clientDeviceCategory: String? = null
        var connectionClass: String? = null
        var clientDeviceCategoryId: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    qualityId = qualityIdAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("qualityId", "quality_id", reader)
                }

                1 -> {
                    clientDeviceCategory = clientDeviceCategoryAdapter.fromJson(reader)
                }

                2 -> {
                    connectionClass = connectionClassAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("connectionClass", "connection_class", reader)
                }

                3 -> {
                    clientDeviceCategoryId =
                        clientDeviceCategoryIdAdapter.fromJson(reader)
                }

                -1 -> {
                    // An unknown key is skipped together with its whole value, including any
                    // nested structure, so extra fields do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, an object with only quality_id 3 and connection_class gives null for both
        // device category fields. Without connection_class, missingProperty is thrown here, which
        // is different from the unexpectedNull error for a key that is present with a null value.
        return PreferredQualitySettingDto(
            qualityId = qualityId ?: throw Util.missingProperty("qualityId", "quality_id",
                reader),
            clientDeviceCategory = clientDeviceCategory,
            connectionClass = connectionClass ?: throw Util.missingProperty("connectionClass",
                "connection_class", reader),
            clientDeviceCategoryId = clientDeviceCategoryId
        )
    }

    override fun toJson(writer: JsonWriter, value_: PreferredQualitySettingDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("quality_id")
        qualityIdAdapter.toJson(writer, value_.qualityId)
        writer.name("client_device_category")
        clientDeviceCategoryAdapter.toJson(writer, value_.clientDeviceCategory)
        writer.name("connection_class")
        connectionClassAdapter.toJson(writer, value_.connectionClass)
        writer.name("client_device_category_id")
        clientDeviceCategoryIdAdapter.toJson(writer, value_.clientDeviceCategoryId)
        writer.endObject()
    }

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("PreferredQualitySettingDto").append(')')
    }
}
