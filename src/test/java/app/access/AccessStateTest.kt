/*
 * Pins which combinations of connectivity and offline-sync state count as restricted.
 */
package app.access

import app.offline.cleanup.ActiveState
import app.offline.cleanup.DisabledBuffer
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AccessStateTest {
    @Test
    fun restrictionFollowsConnectivityAndOfflineSyncState() {
        assertTrue(OnlineIdle.isRestricted)
        assertTrue(OnlineUiState(DisabledBuffer.INSTANCE, null).isRestricted)
        assertFalse(NoInternetIdle.isRestricted)
        // The same ActiveState values give opposite results under NoInternetUiState and under
        // OfflineUiState with INTRO, so the wrapping state decides the outcome and the sync data
        // alone does not.
        assertFalse(NoInternetUiState(ActiveState(100, false, true), null, false).isRestricted)
        assertTrue(OfflineUiState(ActiveState(100, false, true), OfflineStatus.INTRO, false).isRestricted)
        assertFalse(OfflineUiState(ActiveState(40, false, false), null, true).isRestricted)
    }
}
