/*
 * Checks two JSON adapters. ContentQualityDtoJsonAdapter skips keys it does not know and throws
 * JsonDataException when a field is missing. DeveloperPayloadAdapter writes member_id and nonce,
 * fills a missing nonce with 0, and reads an empty document as null.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.obrezo.framework.billing.DeveloperPayloadAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import payment.DeveloperPayload

class GeneratedAdaptersTest {
    private val moshi = Moshi.Builder().add(DeveloperPayloadAdapter()).build()

    @Test
    fun contentQualitySkipsUnknownKeysAndNeedsEveryField() {
        val adapter = ContentQualityDtoJsonAdapter(moshi)
        assertEquals(
            ContentQualityDto(3, "hq", 320, "High"),
            adapter.fromJson("""{"id":3,"extra":[1],"key":"hq","kilo_bitrate":320,"name":"High"}""")
        )
        // This document lacks only kilo_bitrate, compared with the one above.
        val missing = runCatching { adapter.fromJson("""{"id":3,"key":"hq","name":"High"}""") }.exceptionOrNull()
        assertEquals(JsonDataException::class.java, missing?.javaClass)
    }

    @Test
    fun developerPayloadRoundTripsAndAnEmptyDocumentIsNull() {
        val adapter = moshi.adapter(DeveloperPayload::class.java)
        assertEquals("""{"member_id":7,"nonce":99}""", adapter.toJson(DeveloperPayload(7, 99)))
        assertEquals(DeveloperPayload(7, 0), adapter.fromJson("""{"member_id":7}"""))
        assertNull(adapter.fromJson(""))
    }
}
