/*
 * Parses radio routine, like and show JSON with a plain Moshi instance and checks nested fields. A
 * routine's tracks carry content, whose offset is read as playheadOffsetSeconds, and votes with up
 * and down counts and filters. A track's votes may be null, and a routine without expires_on
 * fails. A like yields its episode and an UP vote, and a show yields its upcoming event with that
 * event's own show.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class OnlineTrackAdaptersTest {
    private val moshi = Moshi.Builder().build()

    @Test
    fun routineTracksCarryContentAndVotesAndTheRoutineNeedsItsExpiry() {
        val adapter = moshi.adapter(RadioRoutineDto::class.java)
        // The same filter object serves as both up_filter and down_filter; its seed 7 is what the
        // downFilter check reads back.
        val filter = """{"size":64,"hashes":3,"seed":7,"bits":[5]}"""
        val routine = adapter.fromJson("""{"routine_id":4,"channel_id":2,"expires_on":"2030-01-01T00:00:00Z","tracks":[
            {"id":11,"display_title":"Song","content":{"assets":[{"size":10,"url":"http://127.0.0.1/a.wav"}],"length":180.0,"offset":12.5},
             "votes":{"up":3,"down":1,"up_filter":$filter,"down_filter":$filter}},
            {"id":12,"votes":null}]}""")!!
        val first = routine.tracks[0]
        assertEquals(12.5, first.content?.playheadOffsetSeconds)
        assertEquals(3, first.votes?.up)
        assertEquals(7, first.votes?.downFilter?.seed)
        assertNull(routine.tracks[1].votes)

        val noExpiry = runCatching { adapter.fromJson("""{"routine_id":4,"channel_id":2,"tracks":[]}""") }.exceptionOrNull()
        assertEquals(JsonDataException::class.java, noExpiry?.javaClass)
    }

    @Test
    fun aLikedEpisodeAndAShowWithItsUpcomingEventParse() {
        val like = moshi.adapter(DraleLixDto::class.java).fromJson("""{"track_id":11,"up":true,"down":false,
            "track":{"id":11},"episode":{"id":5,"slug":"ep-5","start_at":"2030-01-01T20:00:00Z"}}""")!!
        assertEquals("ep-5", like.episode?.slug)
        // With up true and down false, getVote gives VoteType.UP.
        assertEquals(dralelix.VoteType.UP, like.getVote())

        val show = moshi.adapter(com.obrezo.framework.shared.dto.ShowDto::class.java).fromJson("""{"id":1,"slug":"jazz-hour",
            "upcoming_event":{"id":2,"slug":"jazz-2","start_at":"2030-01-01T20:00:00Z","show":{"id":1,"slug":"jazz-hour"}}}""")!!
        assertEquals("2030-01-01T20:00:00Z", show.upcomingEvent?.startAt)
        assertEquals("jazz-hour", show.upcomingEvent?.show?.slug)
    }
}
