package app.config

import config.ConfigRepository
import config.RefreshStrategy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import org.joda.time.DateTime

/**
 * Refreshes [repository] through [refreshMethod] each time the app comes to the foreground and the
 * repository's data is no longer fresh at the server time.
 */
class ConfigRefresher(
    val repository: ConfigRepository,
    val logLabel: String,
    val refreshStrategy: RefreshStrategy,
    val scope: CoroutineScope,
    val refreshMethod: suspend () -> Unit,
) {
    suspend fun observeForeground(foreground: Flow<Boolean>, serverTime: () -> DateTime) {
        foreground.collect { inForeground ->
            if (inForeground && !repository.isFresh(serverTime())) {
                refreshMethod()
            }
        }
    }
}
