/*
 * Checks three AppUtils helpers. The first is RSA signature checking against a PEM public key. The
 * others are the next run time of exponentially backed-off work and the mapping of an API track
 * DTO to a playable track, with defaults for content fields the DTO leaves null.
 */
package app.util2

import android.util.Base64
import androidx.work.BackoffPolicy
import app.util2.AppUtils.toOnlineTrack
import com.obrezo.framework.networking.dataTransferObjects.OnlineTrackDto
import com.obrezo.framework.shared.dto.AudioAssetDto
import com.obrezo.framework.shared.dto.BloomFilterDto
import com.obrezo.framework.shared.dto.ContentDto
import com.obrezo.framework.shared.dto.TrackVotesDto
import org.joda.time.Duration
import java.net.URI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.KeyPairGenerator
import java.security.Signature

@RunWith(RobolectricTestRunner::class)
class AppUtilsTest {

    @Test
    fun idTokenSignatureMustMatchTheSignedDataAndKey() {
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair()
        // Base64.DEFAULT wraps lines and ends with a newline, so the footer starts on its own
        // line.
        val pem = "-----BEGIN PUBLIC KEY-----\n" +
            Base64.encodeToString(keys.public.encoded, Base64.DEFAULT) + "-----END PUBLIC KEY-----"
        val publicKey = AppUtils.getPublicKey(pem)
        val data = "header.payload"
        val signed = Signature.getInstance("SHA256withRSA").run {
            initSign(keys.private)
            update(data.toByteArray())
            // The signature is given as URL-safe, unwrapped Base64.
            Base64.encodeToString(sign(), Base64.URL_SAFE or Base64.NO_WRAP)
        }

        assertTrue(AppUtils.verifySignature(publicKey, data, signed))
        assertFalse(AppUtils.verifySignature(publicKey, "header.payloaD", signed))
        // A string that is not a signature gives false, not an exception.
        assertFalse(AppUtils.verifySignature(publicKey, data, "not a signature"))
        val otherKey = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair().public
        assertFalse(AppUtils.verifySignature(otherKey, data, signed))
    }

    @Test
    fun backedOffWorkDoublesItsDelayUpToFiveHours() {
        fun nextRun(attempts: Int) = AppUtils.calculateNextRunTime(
            true, attempts, BackoffPolicy.EXPONENTIAL, 10_000L, 1_000L, 0, false, 0L, 0L, 0L, Long.MAX_VALUE,
        )

        // With a 10 000 ms delay, attempt 3 waits 10 000 × 2² = 40 000 ms after 1 000. Attempt 20
        // would wait 10 000 × 2¹⁹ ms, so the cap of 18 000 000 ms, five hours, applies.
        assertEquals(1_000L + 40_000L, nextRun(3))
        assertEquals(1_000L + 18_000_000L, nextRun(20))
    }

    @Test
    fun apiTrackBecomesAPlayableTrackWithDefaultsForMissingContentFields() {
        val dto = OnlineTrackDto(
            7L, 200, "Title", "Artist", false, 99,
            ContentDto(listOf(AudioAssetDto(1024L, "https://cdn.example/a.mp3")), null, 199.6, null),
            TrackVotesDto(3, 1, BloomFilterDto(64, 2, 5, longArrayOf(1L)), BloomFilterDto(32, 1, 0, null)),
            null, null,
        )

        val track = dto.toOnlineTrack()

        // The length comes from the DTO's 200 seconds, and the audio URI comes from its only
        // asset's URL.
        assertEquals(Duration.standardSeconds(200), track.length)
        assertEquals("Artist", track.artist)
        assertEquals(URI("https://cdn.example/a.mp3"), track.audioUri)
        assertFalse(track.content!!.interactive)
        assertEquals(Duration.ZERO, track.content!!.playheadOffset)
        // The content's 199.6 seconds become 199: the fraction is dropped, not rounded.
        assertEquals(Duration.standardSeconds(199), track.content!!.length)
        // hashCount takes the filter's first value, 64, and seed takes its third, 5.
        assertEquals(64, track.votes!!.whoUpvoted.hashCount)
        assertEquals(5, track.votes!!.whoUpvoted.seed)
        assertEquals(null, track.contentAccessibility)
    }
}
