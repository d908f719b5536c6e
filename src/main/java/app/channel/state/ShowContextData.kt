/*
 * Shareable reference wrapping a single show episode.
 */
package app.channel.state

data class ShowContextData(
    val showEpisode: ShowEpisode,
) : SharableItem()
