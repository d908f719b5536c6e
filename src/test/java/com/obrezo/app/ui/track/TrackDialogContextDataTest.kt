/*
 * Checks that a show context for the track dialog comes back equal after a write to and a read
 * from an Android Parcel. It also checks that the context's sharable form carries the same show
 * slug, episode slug and channel id.
 */
package com.obrezo.app.ui.track

import android.os.Parcel
import app.channel.state.ShowContextData
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrackDialogContextDataTest {
    @Test
    fun showContextSurvivesTheParcelAndSharesItsEpisode() {
        val episode = ShowEpisodeParcelable(
            ShowParcelable("Night Shift", "night-shift", 9),
            EpisodeParcelable("ep-1", DateTime.parse("2026-01-02T03:04:05.000Z"), "With Ana", true),
            42,
        )
        val data = TrackDialogContextData.ShowContextData(episode, mapOf("default" to "https://img.example/a.jpg"))
        val parcel = Parcel.obtain()
        data.writeToParcel(parcel, 0)
        // After writeToParcel the parcel's position sits at the end of the written data, so it is
        // rewound before reading or createFromParcel would not see that data.
        parcel.setDataPosition(0)
        val read = TrackDialogContextData.ShowContextData.CREATOR.createFromParcel(parcel)
        parcel.recycle()

        assertEquals(data, read)
        // The cast holds only if getSharableContextData returns the app.channel.state
        // ShowContextData, a different type from the dialog's nested class of the same name.
        val shared = (read.getSharableContextData() as ShowContextData).showEpisode
        assertEquals("night-shift", shared.show.slug)
        assertEquals("ep-1", shared.episode.slug)
        assertEquals(42L, shared.channelId)
    }
}
