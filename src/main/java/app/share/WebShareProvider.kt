/*
 * Builds plain-text shares for channels, curators, playlists, shows and tracks, each wrapped in
 * GenericShareInfo. Every method switches on the variant fixed at construction, and track shares
 * then also switch on the context type. Channel, curator and playlist texts come from formatter
 * objects passed to formatOrDefault, while show and track texts are put together inline. Whenever
 * a needed name, slug or key is null, the text shrinks to the bare link or to a generic track
 * link.
 */
package app.share

import android.content.Context
import app.channel.state.ChannelContextData
import app.channel.state.PlaylistContextData
import app.channel.state.SharableTrack
import app.channel.state.ShowContextData
import app.channel.state.Track
import app.filters.Channel
import app.links.SlugUrlFormatter
import app.model2.Show
import app.playlists.Curator
import app.playlists.Playlist
import app.ui.account.AccountLayoutUtils
import com.obrezo.jr.R

// variant 0: text with link, 1: link only, other: Twitter text with handle
class WebShareProvider(context: Context, val variant: Int) : ShareTargetFactory(context)
{
    override fun createCardView(channel: Channel): ShareInfo
    {
        // Each branch rebuilds the same channel URL from the slug with SlugUrlFormatter(5), with
        // the base URL as the alternative. Only what wraps that URL differs between branches.
        val body = when (variant) {
            0 -> {
                val url = TextUtils2.formatOrDefault(channel.slug, baseUrl(), SlugUrlFormatter(5))
                // The URL reaches ShareLinkFormatter, which embeds it in the text, and is also the
                // alternative passed to formatOrDefault, so a share always has the link in some
                // form.
                TextUtils2.formatOrDefault(channel.name, url, ShareLinkFormatter(this, url, 0))
            }
            1 -> {
                val cardUrl = TextUtils2.formatOrDefault(channel.slug, baseUrl(), SlugUrlFormatter(5))
                cardUrl
            }
            else -> {
                val url = TextUtils2.formatOrDefault(channel.slug, baseUrl(), SlugUrlFormatter(5))
                // TwitterShareLinkFormatter gets 1 here, 0 for curators and 2 for playlists.
                TextUtils2.formatOrDefault(channel.name, url, TwitterShareLinkFormatter(this, url, 1))
            }
        }
        return GenericShareInfo(body)
    }

    override fun createListView(curator: Curator): ShareInfo
    {
        val body = when (variant) {
            0 -> {
                // Curator URLs repeat the full literal prefix instead of calling baseUrl. A change
                // of domain must be made here, in all three branches, and in the track helpers
                // too.
                val url = "https://www.streamstation.example/curators/" + curator.slug
                TextUtils2.formatOrDefault(curator.name, url, ShareLinkFormatter(this, url, 1))
            }
            1 -> "https://www.streamstation.example/curators/" + curator.slug
            else -> {
                val url = "https://www.streamstation.example/curators/" + curator.slug
                TextUtils2.formatOrDefault(curator.name, url, TwitterShareLinkFormatter(this, url, 0))
            }
        }
        return GenericShareInfo(body)
    }

    override fun createBannerView(playlist: Playlist): ShareInfo
    {
        // The same three shapes as channels, but with SlugUrlFormatter(3). ShareLinkFormatter gets
        // 2, which it treats as its playlist case, like any value other than 0 or 1.
        val body = when (variant) {
            0 -> {
                val url = TextUtils2.formatOrDefault(playlist.slug, baseUrl(), SlugUrlFormatter(3))
                TextUtils2.formatOrDefault(playlist.name, url, ShareLinkFormatter(this, url, 2))
            }
            1 -> {
                val url = TextUtils2.formatOrDefault(playlist.slug, baseUrl(), SlugUrlFormatter(3))
                url
            }
            else -> {
                val url = TextUtils2.formatOrDefault(playlist.slug, baseUrl(), SlugUrlFormatter(3))
                TextUtils2.formatOrDefault(playlist.name, url, TwitterShareLinkFormatter(this, url, 2))
            }
        }
        return GenericShareInfo(body)
    }

    override fun createSearchView(show: Show): ShareInfo
    {
        val body = when (variant) {
            0 -> {
                val name = show.name
                val artists = show.artistsTagline
                val channelName = show.firstChannel()?.name
                var text = TextUtils2.formatOrDefault(show.slug, baseUrl(), SlugUrlFormatter(4))
                // Unlike the network e-mail, this text also needs the show's artists tagline. If
                // any of the three values is missing, the text stays the bare show link.
                if (name != null && artists != null && channelName != null) {
                    text = context.getString(R.string.share_xshow_xartists_xchannel_xlink, name, artists, channelName, text)
                }
                text
            }
            1 -> TextUtils2.formatOrDefault(show.slug, baseUrl(), SlugUrlFormatter(4))
            else -> {
                val name = show.name
                val tagline = show.artistsTagline
                val channelName = show.firstChannel()?.name
                var text = TextUtils2.formatOrDefault(show.slug, baseUrl(), SlugUrlFormatter(4))
                if (name != null && tagline != null && channelName != null) {
                    // The channel name goes through toHashtag before formatting, and the handle
                    // comes before the link in the arguments.
                    val formatted = context.getString(R.string.share_xshow_xartists_xchannel_xtwitterhandle_xlink, name, tagline, TextUtils2.toHashtag(channelName), "@StreamStationLive", text)
                    // Keep the bare link when the tweet would exceed 280 characters
                    if (formatted.length <= 280) {
                        // For example, a 281-character result is dropped in favour of the link,
                        // while a 280-character one is used.
                        text = formatted
                    }
                }
                text
            }
        }
        return GenericShareInfo(body)
    }

    override fun createPickerView(sharableTrack: SharableTrack): ShareInfo
    {
        val contextData = sharableTrack.contextData
        val track = sharableTrack.track
        // The outer when picks the variant, and each inner when covers all three context types
        // without an else. A new context type therefore needs a branch in each of the three.
        val body = when (variant) {
            0 -> when (contextData) {
                is ShowContextData -> {
                    val showEpisode = contextData.showEpisode
                    val show = showEpisode.show
                    val episode = showEpisode.episode
                    val showName = show.name
                    val showSlug = show.slug
                    val episodeSlug = episode.slug
                    val artistsTagline = episode.artistsTagline
                    val channelName = show.firstChannel()?.name
                    // The episode URL needs both slugs. Otherwise the site root takes its place,
                    // and the text still links somewhere.
                    val showUrl = if (showSlug != null && episodeSlug != null) {
                        "https://www.streamstation.example/shows/$showSlug/episodes/$episodeSlug"
                    } else {
                        baseUrl()
                    }

                    // This needs the show name, the episode tagline and the first channel's name.
                    // The episode slug is passed unchecked here.
                    if (showName != null && artistsTagline != null && channelName != null) {
                        context.getString(R.string.share_xshow_xepisode_xartist_xchannel_xlink, showName, episodeSlug, artistsTagline, channelName, showUrl)
                    } else {
                        showUrl
                    }
                }
                is ChannelContextData -> {
                    val channelData = contextData
                    val name = channelData.name
                    val key = channelData.key

                    if (name != null && key != null) {
                        context.getString(R.string.share_xtrack_xchannel_xlink, AccountLayoutUtils.trackLabel(track), name, TextUtils2.formatOrDefault(key, baseUrl(), SlugUrlFormatter(5)))
                    } else {
                        // A missing name or key falls back to trackLink, which leaves out the
                        // channel entirely.
                        trackLink(track)
                    }
                }
                is PlaylistContextData -> {
                    val playlistData = contextData
                    val name = playlistData.name
                    val slug = playlistData.slug
                    if (name != null && slug != null) {
                        context.getString(R.string.share_xtrack_xplaylist_xlink, AccountLayoutUtils.trackLabel(track), name, TextUtils2.formatOrDefault(slug, baseUrl(), SlugUrlFormatter(3)))
                    } else {
                        trackLink(track)
                    }
                }
            }
            // The link-only variant skips every name check. It hands the key or slug, which may be
            // null, straight to formatOrDefault, with the base URL as the alternative.
            1 -> when (contextData) {
                is ChannelContextData -> TextUtils2.formatOrDefault(contextData.key, baseUrl(), SlugUrlFormatter(5))
                is PlaylistContextData -> TextUtils2.formatOrDefault(contextData.slug, baseUrl(), SlugUrlFormatter(3))
                is ShowContextData -> {
                    val showEpisode = contextData.showEpisode
                    val showSlug = showEpisode.show.slug
                    val episodeSlug = showEpisode.episode.slug
                    if (showSlug != null && episodeSlug != null) {
                        "https://www.streamstation.example/shows/$showSlug/episodes/$episodeSlug"
                    } else {
                        baseUrl()
                    }
                }
            }
            else -> when (contextData) {
                is ShowContextData -> {
                    val showEpisode = contextData.showEpisode
                    val show = showEpisode.show
                    val episode = showEpisode.episode
                    val showName = show.name
                    val showSlug = show.slug
                    val episodeSlug = episode.slug
                    val tagline = episode.artistsTagline
                    val channelName = show.firstChannel()?.name
                    val showUrl = if (showSlug != null && episodeSlug != null) {
                        "https://www.streamstation.example/shows/$showSlug/episodes/$episodeSlug"
                    } else {
                        baseUrl()
                    }

                    // The length check after formatting is the same as for shows: a tweet over 280
                    // characters gives way to showUrl.
                    if (showName != null && tagline != null && channelName != null) {
                        val tweet = context.getString(R.string.share_xshow_xepisode_xartist_xchannel_xtwitterhandle_xlink, showName, episodeSlug, tagline, TextUtils2.toHashtag(channelName), "@StreamStationLive", showUrl)
                        // Keep the bare link when the tweet would exceed 280 characters
                        if (tweet.length > 280) showUrl else tweet
                    } else {
                        showUrl
                    }
                }
                is ChannelContextData -> {
                    val channelData = contextData
                    val name = channelData.name
                    val key = channelData.key
                    if (name != null && key != null) {
                        val label = AccountLayoutUtils.trackLabel(track)
                        val tweet = context.getString(R.string.share_xtrack_xchannel_xtwitterhandle_xlink, label, TextUtils2.toHashtag(name), "@StreamStationLive", TextUtils2.formatOrDefault(key, baseUrl(), SlugUrlFormatter(5)))
                        // ellipsize receives the full tweet, the track label on its own, and
                        // trackTwitterLink's text for this track.
                        TextUtils2.ellipsize(tweet, label, trackTwitterLink(track))
                    } else {
                        trackTwitterLink(track)
                    }
                }
                is PlaylistContextData -> {
                    val playlistData = contextData
                    val playlistName = playlistData.name
                    val slug = playlistData.slug

                    if (playlistName != null && slug != null) {
                        val labelText = AccountLayoutUtils.trackLabel(track)
                        val tweet = context.getString(R.string.share_xtrack_xplaylist_xtwitterhandle_xlink, labelText, playlistName, "@StreamStationLive", TextUtils2.formatOrDefault(slug, baseUrl(), SlugUrlFormatter(3)))
                        // This mirrors the channel branch. The playlist name is not made into a
                        // hashtag, and the playlist URL uses SlugUrlFormatter(3).
                        TextUtils2.ellipsize(tweet, labelText, trackTwitterLink(track))
                    } else {
                        trackTwitterLink(track)
                    }
                }
            }
        }
        return GenericShareInfo(body)
    }

    /**
     * This is the generic text fallback for variant 0. It links to /tracks/ plus the track id.
     */
    fun trackLink(track: Track): String
    {
        return context.getString(R.string.share_xtrack_xlink, AccountLayoutUtils.trackLabel(track), "https://www.streamstation.example/tracks/${track.id}")
    }

    fun trackTwitterLink(track: Track): String
    {
        // This is the tweet-style fallback, with the handle added. It is the third argument to
        // ellipsize, and it is the whole text when the context data is incomplete.
        return context.getString(R.string.share_xtrack_xtwitterhandle_xlink, AccountLayoutUtils.trackLabel(track), "@StreamStationLive", "https://www.streamstation.example/tracks/${track.id}")
    }

    companion object
    {
        // This is private to the companion but callable from the instance methods above. It
        // returns the site root with no trailing slash, and several literal URLs in this class
        // repeat that root.
        private fun baseUrl(): String
        {
            return "https://www.streamstation.example"
        }
    }
}
