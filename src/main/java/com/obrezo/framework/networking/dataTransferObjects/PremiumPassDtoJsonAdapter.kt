/*
 * Reads and writes PremiumPassDto as a JSON object keyed by status, activated_at, expires_at and
 * duration_days. Its delegates are resolved once from Moshi. fromJson collects values into
 * nullable locals while scanning keys in any order, then checks the two required ones after
 * endObject. toJson emits all four keys in a fixed order.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PremiumPassDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PremiumPassDto>() {
    private val options = JsonReader.Options.of(
        "status", "activated_at", "expires_at",
        "duration_days"
    )
    private val statusAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "status")
    private val activatedAtAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(), "activatedAt"
    )
    /**
     * This is a primitive int delegate, so duration_days must be a JSON integer and a JSON null is
     * rejected.
     */
    private val durationDaysAdapter = moshi.adapter<Int>(
        Int::class.javaPrimitiveType!!, emptySet(),
        "durationDays"
    )

    override fun fromJson(reader: JsonReader): PremiumPassDto {
        reader.beginObject()
        var status: String? = null
        var activatedAt: String? = null
        var expiresAt: String? = null
        var durationDays: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "status", reader)
                }

                1 -> {
                    activatedAt = activatedAtAdapter.fromJson(reader)
                }

                2 -> {
                    // expires_at shares the nullable String delegate with activated_at, so both
                    // behave the same way and a JSON null stays null.
                    expiresAt = activatedAtAdapter.fromJson(reader)
                }

                3 -> {
                    durationDays = durationDaysAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("durationDays", "duration_days",
                            reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, an object with status and duration_days 30 but no timestamps gives null for
        // activatedAt and expiresAt. Without duration_days, missingProperty is thrown even if the
        // rest of the object parsed.
        return PremiumPassDto(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            activatedAt = activatedAt,
            expiresAt = expiresAt,
            durationDays = durationDays ?: throw Util.missingProperty("durationDays",
                "duration_days", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PremiumPassDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.name("activated_at")
        activatedAtAdapter.toJson(writer, value_.activatedAt)
        writer.name("expires_at")
        // Null timestamps are still passed to the writer, which either writes JSON null or drops
        // the name/value pair if it is not set to serialize nulls.
        activatedAtAdapter.toJson(writer, value_.expiresAt)
        writer.name("duration_days")
        durationDaysAdapter.toJson(writer, value_.durationDays)
        writer.endObject()
    }

    /**
     * 36 is the exact length of the result: 21 characters for the prefix, 14 for the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("PremiumPassDto").append(')')
    }
}
