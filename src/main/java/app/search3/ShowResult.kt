/*
 * A show row of the results, which opens the show by its slug through keyInfo.
 */
package app.search3

import app.channel.state.ArtworkTarget
import app.channel.state.ShowSlug

data class ShowResult(
    override val title: String,
    val key: String,
    val tagLine: String,
    val schedule: String?,
    val channelName: String?,
    override val images: Map<ShowImageType, ShowImage>?,
) : ResultCallback {

    /**
     * Wraps key in ShowSlug, so a tap opens the show's page.
     */
    override val keyInfo: ArtworkTarget = ShowSlug(key)

    /** The screen's second line: the show's tagline. */
    val description: String get() = tagLine
}
