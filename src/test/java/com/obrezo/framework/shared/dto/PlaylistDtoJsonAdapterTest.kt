/*
 * Reads a playlist from JSON and checks its tags, track count and length, that an unknown key is
 * skipped and that an absent name stays null. A document without slug must throw
 * JsonDataException.
 */
package com.obrezo.framework.shared.dto

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PlaylistDtoJsonAdapterTest {
    private val adapter = Moshi.Builder().build().adapter(PlaylistDto::class.java)

    @Test
    fun readsTagsAndCountsAndNeedsSlug() {
        val dto = adapter.fromJson(
            """{"id":5,"slug":"chill","track_count":12,"length":40,"tags":[{"name":"jazz"}],"extra":1}"""
        )!!
        assertEquals(listOf(TagDto("jazz")), dto.tags)
        assertEquals(12, dto.trackCount)
        assertEquals(40, dto.length)
        assertNull(dto.name)
        val missing = runCatching { adapter.fromJson("""{"id":5}""") }.exceptionOrNull()
        assertEquals(JsonDataException::class.java, missing?.javaClass)
    }
}
