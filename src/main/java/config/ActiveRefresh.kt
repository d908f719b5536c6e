package config

import org.joda.time.DateTime

/**
 * A refresh of a repository that is running now.
 */
data class ActiveRefresh(
    val repository: ConfigRepository,
    val logLabel: String?,
    val refreshStrategy: RefreshStrategy,
    val lastRefresh: DateTime? = null,
)
