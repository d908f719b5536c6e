/*
 * Reads and writes PaymentDto as a flat JSON object. fromJson collects values into nullable locals
 * while scanning keys, then checks after endObject that id, trial and network_id were present. A
 * present but null value for any of these three fails earlier, as soon as it is read. toJson
 * writes all seven keys in a fixed order through adapters created once from the given Moshi.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PaymentDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentDto>() {
    /**
     * The index of each name here is the branch number in fromJson's when, so the two must change
     * together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "status", "expires_on", "payment_type", "trial", "network_id", "transaction_details")

    private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "id")

    private val statusAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "status")

    private val paymentTypeAdapter: JsonAdapter<PaymentTypeDto?> = moshi.adapter(PaymentTypeDto::class.java, emptySet(), "paymentType")

    /**
     * The primitive boolean and int types used here and below match the non-null trial and
     * networkId properties.
     */
    private val trialAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "trial")

    private val networkIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "networkId")

    private val transactionDetailsAdapter: JsonAdapter<TransactionDetailsDto?> = moshi.adapter(TransactionDetailsDto::class.java, emptySet(), "transactionDetails")

    /**
     * Example: {"id":3,"trial":false,"network_id":2} returns status, expiresOn, paymentType and
     * transactionDetails as null. Dropping "trial" instead makes the build step throw a
     * missing-property error.
     */
    override fun fromJson(reader: JsonReader): PaymentDto {
        var id: Long? = null
        var trial: Boolean? = null
        var networkId: Int? = null
        var status: String? = null
        var expiresOn: String? = null
        var paymentType: PaymentTypeDto? = null
        var transactionDetails: TransactionDetailsDto? = null
        var options2 = reader
        options2.beginObject()
        while (options2.hasNext()) {
            when (options2.selectName(options)) {
                -1 -> {
                    options2.skipName()
                    options2.skipValue()
                }
                0 -> id = idAdapter.fromJson(options2) ?: throw Util.unexpectedNull("id", "id", options2)
                1 -> status = statusAdapter.fromJson(options2)
                // expires_on is read as a plain string through the status adapter, with no date
                // parsing here.
                2 -> expiresOn = statusAdapter.fromJson(options2)
                3 -> paymentType = paymentTypeAdapter.fromJson(options2)
                4 -> trial = trialAdapter.fromJson(options2) ?: throw Util.unexpectedNull("trial", "trial", options2)
                // Errors name the Kotlin property first and the JSON key second; among the
                // required fields, only this one has different names.
                5 -> networkId = networkIdAdapter.fromJson(options2) ?: throw Util.unexpectedNull("networkId", "network_id", options2)
                6 -> transactionDetails = transactionDetailsAdapter.fromJson(options2)
            }
        }
        options2.endObject()
        // Absent required fields are checked in argument order, so if both id and trial are
        // missing, the error reports id.
        return PaymentDto(
            id = id ?: throw Util.missingProperty("id", "id", options2),
            status = status,
            expiresOn = expiresOn,
            paymentType = paymentType,
            trial = trial ?: throw Util.missingProperty("trial", "trial", options2),
            networkId = networkId ?: throw Util.missingProperty("networkId", "network_id", options2),
            transactionDetails = transactionDetails
        )
    }

    /**
     * Throws for a null DTO; nullable fields are passed to their adapters unchanged.
     */
    override fun toJson(writer: JsonWriter, value_: PaymentDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        var writer2 = writer
        writer2.beginObject()
        writer2.name("id")
        idAdapter.toJson(writer2, value_.id)
        writer2.name("status")
        statusAdapter.toJson(writer2, value_.status)
        writer2.name("expires_on")
        // expires_on is written back through the same string adapter used to read it.
        statusAdapter.toJson(writer2, value_.expiresOn)
        writer2.name("payment_type")
        paymentTypeAdapter.toJson(writer2, value_.paymentType)
        writer2.name("trial")
        trialAdapter.toJson(writer2, value_.trial)
        writer2.name("network_id")
        networkIdAdapter.toJson(writer2, value_.networkId)
        writer2.name("transaction_details")
        transactionDetailsAdapter.toJson(writer2, value_.transactionDetails)
        writer2.endObject()
    }

    /**
     * Fixed label naming the target type.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(PaymentDto)"
    }
}
