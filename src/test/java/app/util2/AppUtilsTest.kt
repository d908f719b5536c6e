package app.util2

import android.util.Base64
import androidx.work.BackoffPolicy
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
        val pem = "-----BEGIN PUBLIC KEY-----\n" +
            Base64.encodeToString(keys.public.encoded, Base64.DEFAULT) + "-----END PUBLIC KEY-----"
        val publicKey = AppUtils.getPublicKey(pem)
        val data = "header.payload"
        val signed = Signature.getInstance("SHA256withRSA").run {
            initSign(keys.private)
            update(data.toByteArray())
            Base64.encodeToString(sign(), Base64.URL_SAFE or Base64.NO_WRAP)
        }

        assertTrue(AppUtils.verifySignature(publicKey, data, signed))
        assertFalse(AppUtils.verifySignature(publicKey, "header.payloaD", signed))
        assertFalse(AppUtils.verifySignature(publicKey, data, "not a signature"))
        val otherKey = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair().public
        assertFalse(AppUtils.verifySignature(otherKey, data, signed))
    }

    @Test
    fun backedOffWorkDoublesItsDelayUpToFiveHours() {
        fun nextRun(attempts: Int) = AppUtils.calculateNextRunTime(
            true, attempts, BackoffPolicy.EXPONENTIAL, 10_000L, 1_000L, 0, false, 0L, 0L, 0L, Long.MAX_VALUE,
        )

        assertEquals(1_000L + 40_000L, nextRun(3))
        assertEquals(1_000L + 18_000_000L, nextRun(20))
    }
}
