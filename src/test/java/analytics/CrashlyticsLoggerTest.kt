package analytics

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.obrezo.framework.networking.errors.NetworkingBlockedInOfflineModeException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CrashlyticsLoggerTest {
    @Test
    fun offlineBlockedErrorsAreNotReportedAndKeysAreClearedAfterAReport() {
        val crashlytics = FirebaseCrashlytics.getInstance()
        val before = crashlytics.recorded.size
        val logger = CrashlyticsLogger()
        logger.recordException(NetworkingBlockedInOfflineModeException(), emptyMap(), "sync")
        assertEquals(before, crashlytics.recorded.size)

        val error = IllegalStateException("boom")
        CrashlyticsLogger.recordErrorWithOrigin(logger, error, "player")
        assertEquals(error, crashlytics.recorded.last())
        assertEquals("", crashlytics.customKeys["Origin"])
    }
}
