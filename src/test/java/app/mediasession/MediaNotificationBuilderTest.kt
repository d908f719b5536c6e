/*
 * Checks that the media notification shows one button for each playback action the session state
 * allows, in a fixed order, with a real MediaSessionCompat running under Robolectric.
 */
package app.mediasession

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MediaNotificationBuilderTest {
    @Test
    fun showsOnlyTheButtonsTheSessionAllowsInListOrder() {
        val context = RuntimeEnvironment.getApplication()
        val session = MediaSessionCompat(context, "test")
        // The mask is written with next before pause and adds one raw action value, yet the
        // expected titles put Pause ahead of Next, so the button order does not follow the order
        // of the flags.
        val state = PlaybackStateCompat.Builder()
            .setActions(PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_PAUSE or 8388608L)
            .build()
        val metadata = MediaMetadataCompat.Builder().putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, "Night Drive").build()

        // The builder gets the session's token, not the session itself, together with metadata
        // that holds only a display title.
        val notification = MediaNotificationBuilder(context).buildNotification(metadata, state, session.sessionToken)

        assertEquals(listOf("Pause", "Next", "Close"), notification.actions.map { it.title.toString() })
        session.release()
    }
}
