package app.account

import app.member.MemberSession
import app.resolve.EmptyContextProvider
import app.storage.KeyValueStore
import com.obrezo.framework.networking.dataTransferObjects.MemberDto
import com.obrezo.framework.networking.dataTransferObjects.MemberSessionDto
import com.squareup.moshi.JsonAdapter

/**
 * The member session store that the member session repository reads: the session kept as JSON
 * in the key-value store under [KEY], so that a restart keeps the member signed in.
 */
class MemberSessionLocalDataSource(
    val keyValueStore: KeyValueStore,
    val sessionJsonAdapter: JsonAdapter<MemberSessionDto>,
    val appCoroutineScope: EmptyContextProvider,
) {
    /** The saved session; null when none is saved. */
    suspend fun load(): MemberSession? =
        keyValueStore.get(KEY)?.let { sessionJsonAdapter.fromJson(it) }?.let { MemberSession.from(it, false) }

    suspend fun save(session: MemberSession) = session.member.let {
        keyValueStore.put(KEY, sessionJsonAdapter.toJson(MemberSessionDto(session.key, MemberDto(it.id, it.email, it.apiKey, it.unregistered, it.subscriptions))))
    }

    suspend fun clear() = keyValueStore.remove(KEY)

    private companion object {
        const val KEY = "memberSession"
    }
}
