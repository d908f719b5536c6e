/*
 * Identifies a radio channel by its string key and a required list context.
 * ResolvedRadioContent.toShallow creates one from a loaded channel and keeps that channel's
 * context.
 */
package app.artwork

import app.channel.state.ArtworkTarget
import app.channel.state.ByKey
import app.filters.ListContext

/**
 * Radio content known only by its channel key.
 */
data class RadioByKeyContent(val channelKey: String,
                             override val listContext: ListContext,
) : RadioContent {
    /**
     * Built once and returned as the artwork source on every read.
     */
    val key = ByKey(channelKey)
    override val description: String = "RadioContent.ByKey($channelKey, listContext=${listContext.description}" + ")"
    override val source: ArtworkTarget
        get() = key

    override fun toString(): String = "ByKey(channelKey=$channelKey, listContext=$listContext)"
}
