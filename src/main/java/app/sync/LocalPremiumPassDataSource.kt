/*
 * Keeps one premium pass in memory and in a key-value store, tied to a numeric id and a string id,
 * and publishes it through a state flow. getPass loads the stored JSON once under the mutex
 * through loadStoredPass, which caches the pass only when both stored ids match the requested
 * ones. savePass and clearStoredPass write or remove the three stored entries, mark loading as
 * done, update the freshness cache and emit the new value or null. isFresh hands its check to the
 * FreshServerTimeCache.
 */
package app.sync

import app.billing.PlaylistQuery
import app.sync.LocalPremiumPassDataSource
import app.log.TaggedLogger
import app.storage.KeyValueStore
import app.subscription.FreshServerTimeCache
import app.utils.toPremiumPass
import app.utils.toDto as toPremiumPassDto
import com.squareup.moshi.JsonAdapter as r_2
import com.obrezo.framework.networking.dataTransferObjects.PremiumPassDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.joda.time.DateTime

class LocalPremiumPassDataSourceImpl(
    private val keyValueStore: KeyValueStore,
    private val premiumPassDtoAdapter: r_2<PremiumPassDto>,
    private val dataFreshness: FreshServerTimeCache,
) : LocalPremiumPassDataSource {
    private val logger = TaggedLogger("LocalPremiumPassDataSourceImpl")
    private val mutex = Mutex()
    private val cachedPassFlow = MutableStateFlow<PlaylistQuery?>(null)
    private var cachedPass: ModeContinuation? = null

    /**
     * Set after the first load attempt and also by save and clear, so getPass reads the store at
     * most once and after a save or clear relies only on cachedPass.
     */
    private var loaded = false

    override val passFlow = cachedPassFlow

    // The stored pass is read once; afterwards only the cached one is served, and only for the matching ids.
    override suspend fun getPass(playlistId: Long, memberId: String): PlaylistQuery? {
        mutex.withLock {
            if (!loaded) {
                // Runs while the mutex is held, so concurrent first calls read the store once; if
                // the stored ids differ, nothing is cached, and later getPass calls return null
                // until savePass runs.
                loadStoredPass(playlistId, memberId)
                loaded = true
            }
        }
        // A cached pass saved for other ids yields null and emits nothing; a match is emitted to
        // passFlow on every call.
        return cachedPass
            ?.takeIf { it.userId == playlistId && it.memberId == memberId }
            ?.pass
            ?.also {
                cachedPassFlow.emit(it)
            }
    }

    override suspend fun savePass(playlistId: Long, memberId: String, pass: PlaylistQuery, refreshTime: DateTime) {
        cachedPass = ModeContinuation(playlistId, memberId, pass)
        dataFreshness.updateFreshTime(refreshTime, null)

        mutex.withLock {
            keyValueStore.putLong(PREMIUM_PASS_PLAYLIST_ID_KEY, playlistId)

            keyValueStore.putString(PREMIUM_PASS_MEMBER_ID_KEY, memberId)

            val dto = pass.toPremiumPassDto()
            val jsonPass: String = premiumPassDtoAdapter.toJson(dto)

            keyValueStore.putString(PREMIUM_PASS_JSON_KEY, jsonPass)

            loaded = true
        }
        cachedPassFlow.emit(pass)
    }

    override suspend fun clearStoredPass() {
        cachedPass = null
        dataFreshness.clearCache()

        mutex.withLock {
            keyValueStore.remove(PREMIUM_PASS_JSON_KEY)
            keyValueStore.remove(PREMIUM_PASS_PLAYLIST_ID_KEY)
            keyValueStore.remove(PREMIUM_PASS_MEMBER_ID_KEY)

            loaded = true
        }
        cachedPassFlow.emit(null)
    }

    override suspend fun loadStoredPass(userId: Long, deviceId: String) {
        // Any missing entry or mismatched id returns early and leaves cachedPass as it was.
        val jsonString = keyValueStore.getString(PREMIUM_PASS_JSON_KEY) ?: return

        val memberId: Long = keyValueStore.getLong(PREMIUM_PASS_PLAYLIST_ID_KEY) ?: return

        val storedDeviceId = keyValueStore.getString(PREMIUM_PASS_MEMBER_ID_KEY) ?: return
        if (memberId != userId) {
            return
        }
        if (storedDeviceId != deviceId) {
            return
        }

        var premiumPass: PlaylistQuery? = null
        // A parse failure is logged with the raw JSON and, like a null result from the adapter,
        // leaves cachedPass unchanged.
        try {
            premiumPassDtoAdapter.fromJson(jsonString)?.toPremiumPass()?.let { pass ->
                premiumPass = pass
            }
        } catch (exception: Exception) {
            val message = "Error parsing JSON for premium pass: $jsonString"
            logger.errorWithThrowable(message, exception)
        }

        premiumPass?.let { pass ->
            cachedPass = ModeContinuation(userId, deviceId, pass)
        }
    }

    override suspend fun isFresh(currentTime: DateTime): Boolean {
        return dataFreshness.restore(currentTime)
    }

    companion object {
        private const val PREMIUM_PASS_JSON_KEY = "premiumPass"
        private const val PREMIUM_PASS_PLAYLIST_ID_KEY = "premiumPassMemberId"
        private const val PREMIUM_PASS_MEMBER_ID_KEY = "premiumPassDeviceId"
    }
}
