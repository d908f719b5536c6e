/*
 * A Moshi adapter for BloomFilterDto. size, hashes and seed are required non-null integers, and
 * bits is an optional array of longs. fromJson gathers values in nullable locals while scanning
 * the object. It fails at once on an explicit JSON null for an integer, and after the object
 * closes on any integer key that never appeared. toJson writes the four keys in a fixed order.
 */
package com.obrezo.framework.shared.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BloomFilterDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BloomFilterDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("size", "hashes", "seed", "bits")

    /**
     * One primitive int adapter is shared by size, hashes and seed.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "size")

    private val bitsAdapter: JsonAdapter<LongArray?> =
        moshi.adapter(LongArray::class.java, emptySet(), "bits")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("BloomFilterDto").append(')')
    }

    override fun fromJson(reader: JsonReader): BloomFilterDto {
        // Nullable locals let a missing key be told apart from a real 0.
        var size: Int? = null
        var hashes: Int? = null
        var seed: Int? = null
        var bits: LongArray? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    size = intAdapter.fromJson(reader)
                    // For example, {"size": null} throws here instead of reaching the constructor.
                    if (size == null) {
                        throw Util.unexpectedNull("size", "size", reader)
                    }
                }

                1 -> {
                    hashes = intAdapter.fromJson(reader)
                    if (hashes == null) {
                        throw Util.unexpectedNull("hashes", "hashes", reader)
                    }
                }

                2 -> {
                    seed = intAdapter.fromJson(reader)
                    if (seed == null) {
                        throw Util.unexpectedNull("seed", "seed", reader)
                    }
                }

                // Unlike the integers, bits may be null or absent, and in either case it stays
                // null.
                3 -> bits = bitsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"size":8,"hashes":3} gets through the loop, but the missing seed throws
        // missingProperty here.
        return BloomFilterDto(
            size = size ?: throw Util.missingProperty("size", "size", reader),
            hashes = hashes ?: throw Util.missingProperty("hashes", "hashes", reader),
            seed = seed ?: throw Util.missingProperty("seed", "seed", reader),
            bits = bits,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: BloomFilterDto?,
    ) {
        // A null DTO is rejected here. The bits field is left to bitsAdapter, which decides how a
        // null array is written.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("size")
        intAdapter.toJson(writer, value.size)
        writer.name("hashes")
        intAdapter.toJson(writer, value.hashes)
        writer.name("seed")
        intAdapter.toJson(writer, value.seed)
        writer.name("bits")
        bitsAdapter.toJson(writer, value.bits)
        writer.endObject()
    }
}
