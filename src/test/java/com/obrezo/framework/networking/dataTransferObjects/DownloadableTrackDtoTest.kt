/*
 * Checks how DownloadableTrackDto.toTrack derives the content URI, expiry and duration. An address
 * without a scheme gains https, and expiry comes from the explicit field when one is given, else
 * from the exp query parameter. An unparseable exp leaves expiry null, and an address that is not
 * a valid URI gives no track.
 */
package com.obrezo.framework.networking.dataTransferObjects

import java.net.URI
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DownloadableTrackDtoTest {
    private fun dto(url: String, expiry: Long? = null) =
        DownloadableTrackDto(5, "Artist", "Title", 90, null, url, 1000, expiry)

    @Test
    fun expiryComesFromTheFieldElseFromTheAddress() {
        val fromQuery = dto("//cdn.example/a.mp3?x=1&exp=2030-01-02T03:04:05Z").toTrack()!!
        assertEquals(URI("https://cdn.example/a.mp3?x=1&exp=2030-01-02T03:04:05Z"), fromQuery.contentUri)
        assertEquals(DateTime.parse("2030-01-02T03:04:05Z").millis, fromQuery.expiry!!.millis)
        // The duration field 90 is read as seconds, giving 90 000 ms.
        assertEquals(90_000L, fromQuery.duration.millis)

        val explicit = dto("https://cdn.example/a.mp3?exp=2030-01-02T03:04:05Z", 1000L).toTrack()!!
        // The explicit 1000 is taken as epoch milliseconds in UTC and wins over the exp in the
        // address.
        assertEquals(DateTime(1000L, DateTimeZone.UTC), explicit.expiry)

        assertNull(dto("https://cdn.example/a.mp3?exp=soon").toTrack()!!.expiry)
        assertNull(dto("https://cdn.example/a b.mp3").toTrack())
    }
}
