/*
 * Checks two behaviours of CrashlyticsLogger: an offline-blocked networking exception is not
 * recorded, while an ordinary error reported with an origin is recorded and leaves the Origin key
 * empty afterwards.
 */
package analytics

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.obrezo.framework.networking.errors.NetworkingBlockedInOfflineModeException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CrashlyticsLoggerTest {
    @Test
    fun offlineBlockedErrorsAreNotReportedAndKeysAreClearedAfterAReport() {
        val crashlytics = FirebaseCrashlytics.getInstance()
        val logger = CrashlyticsLogger()
        val blocked = NetworkingBlockedInOfflineModeException()
        logger.recordException(blocked, emptyMap(), "sync")
        // The identity check (===) looks for this exact instance, not an equal one.
        assertTrue(crashlytics.recorded.none { it === blocked })

        val error = IllegalStateException("boom")
        CrashlyticsLogger.recordErrorWithOrigin(logger, error, "player")
        assertTrue(crashlytics.recorded.any { it === error })
        // An empty Origin after the report shows that the key was reset once the error was sent,
        // so a later report does not carry "player".
        assertEquals("", crashlytics.customKeys["Origin"])
    }
}
