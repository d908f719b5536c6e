package com.obrezo.framework.storage.offlineListening

import app.offline2.OfflineTrackDao
import v9.t_2

/**
 * Exposes OfflineTrackDao under the name offlineContentDao; the subclass creates it lazily.
 */
abstract class OfflineContentDatabase : t_2() {
    abstract val offlineContentDao: OfflineTrackDao
}
