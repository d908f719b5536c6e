/*
 * Checks how error bodies and HTTP failures are read. ErrorsTypeAdapter maps each key of the
 * errors object to its first message or the plain string, and maps null or numbers to an empty
 * string. HttpResponseException sorts status codes into categories and builds its message only
 * when an endpoint is given.
 */
package com.obrezo.framework.networking.errors

import com.squareup.moshi.Moshi
import errors.ErrorCategory
import errors.ErrorResponse
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Test

class NetworkingErrorsTest {

    @Test
    fun errorBodyEntriesTakeTheFirstMessageAndBlankOtherValues() {
        val reader = com.squareup.moshi.JsonReader.of(
            Buffer().writeUtf8("""{"errors":{"email":["is taken"],"name":"is short","age":null,"code":7}}""")
        )
        val response = ErrorsTypeAdapter().fromJson(reader)
        assertEquals(
            ErrorResponse(mapOf("email" to "is taken", "name" to "is short", "age" to "", "code" to "")),
            response
        )
    }

    @Test
    fun statusCodesFallIntoCategoriesAndTheMessageNeedsAnUrl() {
        assertEquals(ErrorCategory.CLIENT, HttpResponseException(404, "u", null, null).type)
        assertEquals(ErrorCategory.SERVER, HttpResponseException(503, "u", null, null).type)
        assertEquals(ErrorCategory.UNKNOWN, HttpResponseException(302, "u", null, null).type)
        // With a null endpoint the message is empty, even though a body is given.
        assertEquals("", HttpResponseException(500, null, null, "boom").message)
        assertEquals(
            "Error response from endpoint 'members'. Status code: 422. Body: {}",
            HttpResponseException(422, "members", null, "{}").message
        )
    }
}
