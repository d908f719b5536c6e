package app.sync

import app.billing.PlaylistQuery
import kotlinx.coroutines.flow.StateFlow
import org.joda.time.DateTime

/**
 * The premium pass kept on this device for one playlist id and member id pair. Implemented by
 * [LocalPremiumPassDataSourceImpl]; PremiumPassRepository and the suspend frames of this package
 * call through it.
 */
interface LocalPremiumPassDataSource {
    val passFlow: StateFlow<PlaylistQuery?>

    suspend fun getPass(playlistId: Long, memberId: String): PlaylistQuery?

    suspend fun savePass(playlistId: Long, memberId: String, pass: PlaylistQuery, refreshTime: DateTime)

    suspend fun clearStoredPass()

    suspend fun clear() = clearStoredPass()

    suspend fun loadStoredPass(userId: Long, deviceId: String)

    suspend fun isFresh(currentTime: DateTime): Boolean
}
