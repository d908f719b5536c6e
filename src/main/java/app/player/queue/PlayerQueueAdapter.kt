package app.player.queue

import com.squareup.moshi.Moshi

/**
 * Carries the Moshi instance the graph builds for the catalog's JSON.
 */
class PlayerQueueAdapter(
    val moshi: Moshi
)
