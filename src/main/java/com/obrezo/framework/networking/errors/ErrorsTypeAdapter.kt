/*
 * Parses an error response body into an ErrorResponse that maps each field name to one message
 * string. fromJson enters the outer object, skips its first key and reads each nested entry.
 * toJson writes nothing, so this adapter only reads.
 */
package com.obrezo.framework.networking.errors

import android.annotation.SuppressLint
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import errors.ErrorResponse

class ErrorsTypeAdapter : JsonAdapter<ErrorResponse>() {

    @FromJson
    @SuppressLint("CheckResult")
    override fun fromJson(reader: JsonReader): ErrorResponse {
        val map = mutableMapOf<String, String>()

        // The error entries sit in an object nested under a single outer key.
        reader.beginObject()
        // The outer key's name is discarded, and the final endObject requires this to be the outer
        // object's only entry.
        reader.nextName()
        reader.beginObject()
        while (reader.hasNext()) {
            val key = reader.nextName()
            when (reader.peek()) {
                JsonReader.Token.BEGIN_ARRAY -> {
                    reader.beginArray()
                    // nextString reads the first element, and endArray then expects the array to
                    // close right after it.
                    val message = reader.nextString()
                    reader.endArray()
                    map[key] = message
                }
                JsonReader.Token.STRING -> map[key] = reader.nextString()
                else -> {
                    // Numbers, nulls and nested objects are skipped but still recorded with an
                    // empty message, so the key remains in the map.
                    reader.skipValue()
                    map[key] = ""
                }
            }
        }
        reader.endObject()
        reader.endObject()

        return ErrorResponse(map)
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: ErrorResponse?) {
        // do nothing
    }
}
