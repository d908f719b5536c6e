/*
 * Identifies a radio channel by its numeric id and a list context, which defaults when omitted.
 * ContentKeyParser builds one from a "channel-<id>" key with the default context.
 */
package app.artwork

import app.channel.state.ArtworkTarget
import app.channel.state.ChannelId
import app.filters.ListContext
import app.filters.ListContextDefaults

/**
 * Radio content known only by its channel id.
 */
data class RadioByIdContent(val channelId: Long,
                            override val listContext: ListContext = ListContextDefaults.Default,
) : RadioContent, ContentId {
    val key = ChannelId(channelId)
    /**
     * Built once at construction, and uses the context's description rather than its toString.
     */
    override val description = "RadioContent.ById($channelId" + ", listContext=${listContext.description}" + ")"
    override val source: ArtworkTarget get() = key
    override val id: Long get() = channelId

    override fun toString(): String = "ById(channelId=$channelId, listContext=$listContext)"
}
