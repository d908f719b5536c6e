package app.account

import app.resolve.EmptyContextProvider
import app.storage.KeyValueStore
import com.obrezo.framework.networking.dataTransferObjects.MemberSessionDto
import com.squareup.moshi.JsonAdapter

/**
 * The member session store that the member session repository reads: the session kept as JSON
 * in the key-value store. The graph builds it; nothing reads from it yet.
 */
class MemberSessionLocalDataSource(
    val keyValueStore: KeyValueStore,
    val sessionJsonAdapter: JsonAdapter<MemberSessionDto>,
    val appCoroutineScope: EmptyContextProvider,
)
