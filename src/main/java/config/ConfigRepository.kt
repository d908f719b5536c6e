package config

import org.joda.time.DateTime

/**
 * A repository of configuration that is refreshed from the server.
 */
interface ConfigRepository {
    /** Whether the stored configuration is still fresh at [currentTime] (server time). */
    suspend fun isFresh(currentTime: DateTime): Boolean
}
