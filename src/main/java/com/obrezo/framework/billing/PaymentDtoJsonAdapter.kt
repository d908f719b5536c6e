/*
 * Reads and writes PaymentDto by hand through Moshi, accepting nulls and unexpected shapes on
 * input. Reading walks the object once and keeps each recognised field in a local that starts at a
 * default, then builds the DTO at the end. The payment_type member is a nested object whose key
 * becomes PaymentTypeDto. The transaction_details member is a JSON string that is parsed again
 * with the injected Moshi's TransactionDetailsDto adapter. Writing mirrors this and turns
 * transaction details back into an embedded string.
 */
package com.obrezo.framework.billing

import com.obrezo.framework.networking.dataTransferObjects.PaymentDto
import com.obrezo.framework.networking.dataTransferObjects.PaymentTypeDto
import com.obrezo.framework.networking.dataTransferObjects.TransactionDetailsDto
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import app.log.TaggedLogger

internal class PaymentDtoJsonAdapter(private val moshi: Moshi) {

    private val logger = TaggedLogger("PaymentDtoJsonAdapter")

    @FromJson
    fun fromJson(reader: JsonReader): PaymentDto {
        // Defaults for absent fields are id 0, network id 0, trial false, and null for the rest.
        var id = 0L
        var status: String? = null
        var expiresOn: String? = null
        var paymentType: PaymentTypeDto? = null
        var networkId = 0
        var trial = false
        var transactionDetails: TransactionDetailsDto? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Anything other than a member name at this point is skipped, so the loop stays
            // aligned on names, for example after a transaction_details value that was not a
            // string.
            if (reader.peek() != JsonReader.Token.NAME) {
                reader.skipValue()
                continue
            }

            when (reader.nextName()) {
                "id" -> id = reader.nextLong()
                "status" -> status = if (reader.peek() == JsonReader.Token.NULL) {
                    reader.skipValue()
                    null
                } else {
                    reader.nextString()
                }
                "expires_on" -> expiresOn = if (reader.peek() == JsonReader.Token.NULL) {
                    reader.skipValue()
                    null
                } else {
                    reader.nextString()
                }
                "network_id" -> networkId = reader.nextInt()
                "trial" -> trial = reader.nextBoolean()
                // a value that is not a string is left for the loop to skip
                "transaction_details" -> transactionDetails =
                    if (reader.peek() == JsonReader.Token.STRING) {
                        // A blank string gives null. Any failure while parsing the inner JSON is
                        // logged and also gives null, so bad details never fail the whole payment.
                        val source = reader.nextString()
                        if (source.isNotBlank()) {
                            try {
                                moshi.adapter(TransactionDetailsDto::class.java).fromJson(source)
                            } catch (e: Exception) {
                                logger.warning("Exception trying to parse transaction details, returning null. This should be inconsequential.\nException: $e")
                                null
                            }
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                "payment_type" -> {
                    reader.beginObject()
                    // A repeated payment_type member starts over, so only the last object counts.
                    paymentType = null
                    while (reader.hasNext()) {
                        // Only a string under "key" sets the type, and other members are skipped.
                        // An object without such a key leaves paymentType null.
                        if (reader.nextName() == "key" && reader.peek() == JsonReader.Token.STRING) {
                            paymentType = PaymentTypeDto(reader.nextString())
                        } else {
                            reader.skipValue()
                        }
                    }
                    reader.endObject()
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        return PaymentDto(
            id = id,
            status = status,
            expiresOn = expiresOn,
            paymentType = paymentType,
            networkId = networkId,
            trial = trial,
            transactionDetails = transactionDetails
        )
    }

    @ToJson
    fun toJson(writer: JsonWriter, paymentDto: PaymentDto?) {
        // A null DTO is rejected with NullPointerException instead of being written as JSON null.
        val dto = paymentDto ?: throw NullPointerException("paymentDto was null!")

        with(writer) {
            beginObject()

            // With serializeNulls off, a null status or expires_on leaves out the whole member
            // rather than writing null.
            serializeNulls = false

            name("id")
            value(dto.id)

            name("status")
            value(dto.status)

            name("expires_on")
            value(dto.expiresOn)

            name("network_id")
            value(dto.networkId)

            name("trial")
            value(dto.trial)

            dto.paymentType?.let {
                name("payment_type")
                beginObject()
                name("key")
                value(it.key)
                endObject()
            }

            dto.transactionDetails?.let {
                // The details are written as a JSON string holding the serialized object, which is
                // the string form that fromJson expects.
                val transactionDetailsString = moshi.adapter(TransactionDetailsDto::class.java).toJson(it)
                name("transaction_details")
                value(transactionDetailsString)
            }

            endObject()
        }
    }
}
