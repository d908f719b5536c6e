/*
 * Reads an artist from server JSON, mapping bio_short and ignoring an unknown key, and checks that
 * writing it and reading it back gives an equal object.
 */
package com.obrezo.framework.shared.dto

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test

class ArtistDtoTest {
    private val adapter = Moshi.Builder().build().adapter(ArtistDto::class.java)

    @Test
    fun readsServerNamesThroughTheGeneratedAdapter() {
        val artist = adapter.fromJson("""{"id":7,"name":"Nina","bio_short":"Singer","extra":[1]}""")!!
        assertEquals(ArtistDto(7L, "Nina", "Singer"), artist)
        assertEquals(artist, adapter.fromJson(adapter.toJson(artist)))
    }
}
