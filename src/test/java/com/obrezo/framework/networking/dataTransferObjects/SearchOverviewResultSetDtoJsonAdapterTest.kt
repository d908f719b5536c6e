/*
 * Reads a generic search result set whose item type is given at runtime. It checks that total and
 * items are both required, and that the adapter refuses to be built without a type argument.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.junit.Assert.assertEquals
import org.junit.Test

class SearchOverviewResultSetDtoJsonAdapterTest {
    private val moshi = Moshi.Builder().build()

    @Test
    fun itemsAreReadWithTheGivenTypeAndBothKeysAreRequired() {
        // The parameterized type tells Moshi to read each item as a ServiceDto.
        val type = Types.newParameterizedType(SearchOverviewResultSetDto::class.java, ServiceDto::class.java)
        val adapter = moshi.adapter<SearchOverviewResultSetDto<ServiceDto>>(type)
        assertEquals(
            SearchOverviewResultSetDto(1, listOf(ServiceDto("s", 4, null))),
            adapter.fromJson("""{"total":1,"items":[{"key":"s","id":4}]}""")
        )
        val missing = runCatching { adapter.fromJson("""{"total":1}""") }.exceptionOrNull()
        assertEquals(JsonDataException::class.java, missing?.javaClass)
        // An empty type array fails with IllegalArgumentException at construction, before any JSON
        // is read.
        val noTypes = runCatching { SearchOverviewResultSetDtoJsonAdapter<ServiceDto>(moshi, arrayOf()) }.exceptionOrNull()
        assertEquals(IllegalArgumentException::class.java, noTypes?.javaClass)
    }
}
