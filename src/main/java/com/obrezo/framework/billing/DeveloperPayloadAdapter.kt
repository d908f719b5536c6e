/*
 * Converts a developer payload between a JSON object holding member_id and nonce numbers and
 * DeveloperPayload, through Moshi's @FromJson and @ToJson hooks. Reading yields null instead of an
 * error for input that is already at its end, and writing a null payload emits nothing.
 */
package com.obrezo.framework.billing

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import java.io.EOFException
import payment.DeveloperPayload

class DeveloperPayloadAdapter {

    @FromJson
    fun fromJson(payloadReader: JsonReader): DeveloperPayload? {
        try {
            // Input at its end skips parsing and falls through to return null, and input cut short
            // so that it throws EOFException ends the same way.
            if (payloadReader.peek() != JsonReader.Token.END_DOCUMENT) {
                // A field missing from the object keeps 0 in the resulting payload.
                var memberId = 0L
                var nonce = 0L

                payloadReader.beginObject()
                while (payloadReader.hasNext()) {
                    when (payloadReader.nextName()) {
                        "member_id" -> memberId = payloadReader.nextLong()
                        "nonce" -> nonce = payloadReader.nextLong()
                    }
                }
                payloadReader.endObject()

                return DeveloperPayload(memberId, nonce)
            }
        } catch (e: EOFException) {
            // EOF exceptions are ignored and null is returned
        }
        return null
    }

    @ToJson
    fun toJson(writer: JsonWriter, developerPayload: DeveloperPayload?) {
        // A null payload writes no value at all.
        developerPayload?.run {
            with(writer) {
                beginObject()
                name("member_id")
                value(memberId)
                name("nonce")
                value(nonce)
                endObject()
            }
        }
    }
}
