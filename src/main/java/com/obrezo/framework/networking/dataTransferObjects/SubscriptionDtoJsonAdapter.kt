/*
 * Converts SubscriptionDto to and from a JSON object through per-type Moshi adapters fetched once
 * in the constructor. fromJson accepts keys in any order and stores each in a nullable local,
 * building the DTO only after endObject. id, auto_renew and trial are required, and every other
 * property may be absent or null. toJson writes all eleven keys in the same order as options, and
 * the nested plan, services and payments go through the adapters Moshi supplies for those types.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SubscriptionDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SubscriptionDto>() {
    /**
     * A name's position in this list is the number matched by fromJson's when, running from 0 for
     * id to 10 for payments.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "auto_renew", "status", "starts_on", "expires_on", "term_unit", "term_duration",
            "trial", "services", "plan", "payments")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "id")

    /**
     * Shared by auto_renew and trial.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "autoRenew")

    /**
     * Shared by status, starts_on, expires_on and term_unit, which are all kept as raw strings.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "status")

    /**
     * Boxed Int type so that term_duration can be null.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "termDuration")

    /**
     * Built from the parameterized List<ServiceDto> type, so each element is decoded by whatever
     * ServiceDto adapter Moshi resolves.
     */
    private val listOfServiceDtoAdapter: JsonAdapter<List<ServiceDto>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    ServiceDto::class.java), emptySet(), "services")

    private val planDtoAdapter: JsonAdapter<PlanDto?> = moshi.adapter(PlanDto::class.java,
            emptySet(), "plan")

    private val listOfPaymentDtoAdapter: JsonAdapter<List<PaymentDto>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    PaymentDto::class.java), emptySet(), "payments")

    override fun toString(): String = "GeneratedJsonAdapter(SubscriptionDto)"

    override fun fromJson(reader: JsonReader): SubscriptionDto {
        // Each local stays null until its key is read. After the loop, null means the key was
        // absent or, for optional fields, explicitly null.
        var id: Long? = null
        var autoRenew: Boolean? = null
        var status: String? = null
        var startsOn: String? = null
        var expiresOn: String? = null
        var termUnit: String? = null
        var termDuration: Int? = null
        var trial: Boolean? = null
        var services: List<ServiceDto>? = null
        var plan: PlanDto? = null
        var payments: List<PaymentDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key gives -1, and a key that appears twice keeps its last value.
            when (reader.selectName(options)) {
                0 -> {
                    id = longAdapter.fromJson(reader)
                    // A null result for a required key fails here, before the rest of the object
                    // is read.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    autoRenew = booleanAdapter.fromJson(reader)
                    if (autoRenew == null) {
                        throw Util.unexpectedNull("autoRenew", "auto_renew", reader)
                    }
                }
                2 -> status = stringAdapter.fromJson(reader)
                3 -> startsOn = stringAdapter.fromJson(reader)
                4 -> expiresOn = stringAdapter.fromJson(reader)
                5 -> termUnit = stringAdapter.fromJson(reader)
                6 -> termDuration = intAdapter.fromJson(reader)
                7 -> {
                    trial = booleanAdapter.fromJson(reader)
                    if (trial == null) {
                        throw Util.unexpectedNull("trial", "trial", reader)
                    }
                }
                8 -> services = listOfServiceDtoAdapter.fromJson(reader)
                9 -> plan = planDtoAdapter.fromJson(reader)
                10 -> payments = listOfPaymentDtoAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the reader positioned at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"id":7,"auto_renew":false,"trial":true} yields a DTO with every other field
        // null, while leaving out trial throws missingProperty for trial.
        return SubscriptionDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                autoRenew = autoRenew
                        ?: throw Util.missingProperty("autoRenew", "auto_renew",
                                reader),
                status = status,
                startsOn = startsOn,
                expiresOn = expiresOn,
                termUnit = termUnit,
                termDuration = termDuration,
                trial = trial
                        ?: throw Util.missingProperty("trial", "trial", reader),
                services = services,
                plan = plan,
                payments = payments
        )
    }

    override fun toJson(writer: JsonWriter, value: SubscriptionDto?) {
        if (value == null) {
            // The adapter is not null-safe itself, so use nullSafe() to serialize a possibly null
            // SubscriptionDto.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("auto_renew")
        booleanAdapter.toJson(writer, value.autoRenew)
        // Nullable properties are passed through as they are, and the writer's serializeNulls
        // setting decides whether null pairs are emitted.
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("starts_on")
        stringAdapter.toJson(writer, value.startsOn)
        writer.name("expires_on")
        stringAdapter.toJson(writer, value.expiresOn)
        writer.name("term_unit")
        stringAdapter.toJson(writer, value.termUnit)
        writer.name("term_duration")
        intAdapter.toJson(writer, value.termDuration)
        writer.name("trial")
        booleanAdapter.toJson(writer, value.trial)
        writer.name("services")
        listOfServiceDtoAdapter.toJson(writer, value.services)
        writer.name("plan")
        planDtoAdapter.toJson(writer, value.plan)
        writer.name("payments")
        listOfPaymentDtoAdapter.toJson(writer, value.payments)
        writer.endObject()
    }
}
