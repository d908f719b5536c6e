/*
 * Reads and writes ParallelStreamingDetectionInfoDto as a JSON object with a single optional
 * network key. The key's content is delegated to the NetworkInfoDto adapter obtained from Moshi.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ParallelStreamingDetectionInfoDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ParallelStreamingDetectionInfoDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("network")

    private val networkAdapter: JsonAdapter<NetworkInfoDto?> = moshi.adapter(NetworkInfoDto::class.java, emptySet(), "network")

    /**
     * Although the return type is nullable, a DTO is always built. An empty object, or one holding
     * only unknown keys, yields a DTO whose network is null.
     */
    override fun fromJson(reader: JsonReader): ParallelStreamingDetectionInfoDto? {
        var network: NetworkInfoDto? = null
        var options2 = reader
        options2.beginObject()
        while (options2.hasNext()) {
            when (options2.selectName(options)) {
                -1 -> {
                    options2.skipName()
                    options2.skipValue()
                }
                0 -> network = networkAdapter.fromJson(options2)
            }
        }
        options2.endObject()
        return ParallelStreamingDetectionInfoDto(network)
    }

    /**
     * Writes only the network key and passes its value, possibly null, to the delegate adapter.
     */
    override fun toJson(writer: JsonWriter, value_: ParallelStreamingDetectionInfoDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        var writer2 = writer
        writer2.beginObject()
        writer2.name("network")
        networkAdapter.toJson(writer2, value_.network)
        writer2.endObject()
    }

    /**
     * Fixed label naming the target type.
     */
    override fun toString(): String {
        return  "GeneratedJsonAdapter(ParallelStreamingDetectionInfoDto)"
    }
}
