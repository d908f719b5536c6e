/*
 * Episode-of-a-show content item whose artwork target is keyed by the show's slug and whose image
 * source depends on whether the episode has tracks.
 */
package app.channel.state

import app.artwork.ImageSource
import app.artwork.ResolvedShowEpisodeContent
import app.artwork.ShallowShowEpisodeContent
import app.model2.Episode
import app.model2.Show

data class ShowEpisode(
  @JvmField val show: Show,
  @JvmField val episode: Episode,
  @JvmField val channelId: Long?,
) : ShowEpisodeContentItem {
  @JvmField val artworkTarget: ShowSlug = ShowSlug(this.show.slug)

  override fun getArtworkTarget(): ArtworkTarget {
    return this.artworkTarget
  }

  override fun createImageSource(): ImageSource {
    val track: Track? = this.episode.tracks.firstOrNull()
    // Any first track selects the resolved source; an episode with no tracks gets a source built
    // from slugs only.
    if (track != null) {
      return ResolvedShowEpisodeContent(this.show, this.episode)
    }
    return ShallowShowEpisodeContent(this.show.slug, this.episode.slug)
  }

  /**
   * Takes channelId from the show's first channel, or null when firstChannel() returns null.
   */
  constructor(show: Show, episode: Episode) : this(show, episode, show.firstChannel()?.id)
}
