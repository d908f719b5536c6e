package config

import org.joda.time.DateTime

/**
 * A refresh of a repository waiting to run through refreshMethod.
 */
data class ScheduledRefresh(
    val repository: ConfigRepository,
    val logLabel: String?,
    val refreshStrategy: RefreshStrategy,
    val lastRefresh: DateTime?,
    val refreshMethod: suspend () -> Unit,
)
