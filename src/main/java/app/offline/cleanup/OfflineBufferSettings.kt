/*
 * Pairs the offline mode config with a target buffer duration.
 */
package app.offline.cleanup

import org.joda.time.Duration

internal data class OfflineBufferSettings(
    val config: OfflineModeConfig,
    val targetBufferDuration: Duration
)
