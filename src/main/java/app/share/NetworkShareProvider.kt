/*
 * Builds e-mail shares for channels, curators, playlists, shows and tracks, each an EmailShareInfo
 * whose body ends with the lazily built network label. Channel, curator and playlist shares all go
 * through buildNetworkShare, which pairs a title string resource with a link string resource. Show
 * and track shares put their subject and body together inline. They use baseUrl for links and fall
 * back to plainer wording, or to the bare link, whenever a needed name or slug is null.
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
import app.ui.labels.NetworkLabelFactory
import app.ui.lazy.ShowSubjectFormatter
import app.ui.lazy.TitleSubjectFormatter
import app.ui.text.NetworkShareLinkFormatter
import com.obrezo.jr.R

class NetworkShareProvider(context: Context) : ShareTargetFactory(context)
{
    // Appended to every e-mail body
    val networkLabel = lazy(NetworkLabelFactory(context, 29))

    override fun createCardView(channel: Channel): ShareInfo
    {
        // The channel slug goes to formatOrDefault with SlugUrlFormatter(5), and the bare base URL
        // is the alternative. Channel links in this package always use 5, playlists use 3 and
        // shows use 4.
        return buildNetworkShare(TextUtils2.formatOrDefault(channel.slug, baseUrl(), SlugUrlFormatter(5)), R.string.share_xchannel_xnetwork, R.string.share_xchannel_xnetwork_xlink, channel.name)
    }

    override fun createListView(curator: Curator): ShareInfo
    {
        // Curator links are joined directly rather than through formatOrDefault. For slug "jazz"
        // the link is baseUrl() followed by "/curators/jazz".
        return buildNetworkShare(baseUrl() + "/curators/" + curator.slug, R.string.share_xcurator_xnetwork, R.string.share_xcurator_xnetwork_xlink, curator.name)
    }

    override fun createBannerView(playlist: Playlist): ShareInfo
    {
        return buildNetworkShare(TextUtils2.formatOrDefault(playlist.slug, baseUrl(), SlugUrlFormatter(3)), R.string.share_xplaylist_xnetwork, R.string.share_xplaylist_xnetwork_xlink, playlist.name)
    }

    override fun createSearchView(show: Show): ShareInfo
    {
        // The subject applies ShowSubjectFormatter to the show name, with networkName as the
        // alternative handed to formatOrDefault.
        val subject = TextUtils2.formatOrDefault(show.name, networkName, ShowSubjectFormatter(this, 19))
        val name = show.name
        val channelName = show.firstChannel()?.name
        var body = TextUtils2.formatOrDefault(show.slug, baseUrl(), SlugUrlFormatter(4))
        // The full sentence needs both the show name and its first channel's name. If either is
        // null, the body stays the bare show link.
        if (name != null && channelName != null) {
            body = context.getString(
                R.string.share_xshow_xchannel_xnetwork_xlink,
                name,
                channelName,
                networkName,
                body
            )
        }
        return EmailShareInfo(subject, body + (networkLabel.value as String))
    }

    override fun createPickerView(sharableTrack: SharableTrack): ShareInfo
    {
        val contextData = sharableTrack.contextData
        val track = sharableTrack.track
        // This when has no else branch, so the three context types must be the complete set. A new
        // context subtype must be handled both here and in the body below before this compiles.
        var subject = when (contextData) {
            is ShowContextData -> {
                val showEpisode = contextData.showEpisode
                val showName = showEpisode.show.name
                val episode = showEpisode.episode
                val artists = episode.artistsTagline

                if (showName != null && artists != null) {
                    context.getString(R.string.share_xshow_xepisode_xartist_xnetwork, showName, episode.slug, artists, networkName)
                } else {
                    // Without both a show name and an artists tagline, the subject falls back to
                    // the generic track wording.
                    trackNetworkText(track)
                }
            }
            is PlaylistContextData -> {
                val playlistContext = contextData
                val playlistName = playlistContext.name

                if (playlistName != null) {
                    context.getString(R.string.share_xplaylist_xnetwork, playlistName, networkName)
                } else {
                    trackNetworkText(track)
                }
            }
            is ChannelContextData -> {
                trackNetworkText(track)
            }
        }
        // Overlong subjects fall back to the network name
        if (subject.length > 255) {
            // For example, a 300-character subject is replaced, while one of exactly 255
            // characters is kept.
            subject = networkName
        }
        // The body is chosen separately from the subject. A playlist with a name but no slug gets
        // the playlist subject, yet its body is the generic track link.
        val body = when (contextData) {
            is ShowContextData -> {
                val showEpisode = contextData.showEpisode
                val show = showEpisode.show
                val episode = showEpisode.episode
                val showName = show.name
                val showSlug = show.slug
                val episodeSlug = episode.slug
                val tagline = episode.artistsTagline

                // The episode link needs both slugs. If either is missing, it falls back to the
                // site root from baseUrl.
                val liveUrl = if (showSlug != null && episodeSlug != null) {
                    baseUrl() + "/shows/" + showSlug + "/episodes/" + episodeSlug
                } else {
                    baseUrl()
                }

                // When the name or tagline is missing, the body is just liveUrl, with no track or
                // network wording.
                if (showName != null && tagline != null) {
                    context.getString(R.string.share_xshow_xepisode_xartist_xnetwork_xlink, showName, episodeSlug, tagline, networkName, liveUrl)
                } else {
                    liveUrl
                }
            }
            is PlaylistContextData -> {
                val playlistContext = contextData
                val playlistName = playlistContext.name
                val slug = playlistContext.slug

                if (playlistName != null && slug != null) {
                    // Playlist bodies need both name and slug. Otherwise the generic track link is
                    // used, with its /tracks/ plus id URL.
                    context.getString(R.string.share_xtrack_xplaylist_xnetwork_xlink, AccountLayoutUtils.trackLabel(track), playlistName, networkName, TextUtils2.formatOrDefault(slug, baseUrl(), SlugUrlFormatter(3)))
                } else {
                    trackNetworkLink(track)
                }
            }
            is ChannelContextData -> {
                val channelContext = contextData
                val name = channelContext.name
                val key = channelContext.key
                // Channel context is identified by key rather than slug, and the key is what goes
                // into the channel URL.
                if (name != null && key != null) {
                    context.getString(R.string.share_xtrack_xchannel_xnetwork_xlink, AccountLayoutUtils.trackLabel(track), name, networkName, TextUtils2.formatOrDefault(key, baseUrl(), SlugUrlFormatter(5)))
                } else {
                    trackNetworkLink(track)
                }
            }
        }
        return EmailShareInfo(subject, body + (networkLabel.value as String))
    }

    private fun baseUrl(): String
    {
        // This is the root for the links built here, but trackNetworkLink writes the same prefix
        // out literally, so a change of domain must be made in both places.
        return "https://www.streamstation.example"
    }

    /**
     * titleText is passed to formatOrDefault twice. For the subject it goes with
     * TitleSubjectFormatter over titleRes, with networkName as the alternative. For the body it
     * goes with NetworkShareLinkFormatter over linkRes and base, with base itself as the
     * alternative.
     */
    fun buildNetworkShare(base: String, titleRes: Int, linkRes: Int, titleText: String?): EmailShareInfo
    {
        val subject = TextUtils2.formatOrDefault(titleText, networkName, TitleSubjectFormatter(this, titleRes, 1))

        val body = TextUtils2.formatOrDefault(titleText, base, NetworkShareLinkFormatter(this, linkRes, 1, base))

        return EmailShareInfo(subject, body + (networkLabel.value as String))
    }

    fun trackNetworkLink(track: Track): String
    {
        // This is the fallback body: it names the track and the network and links to /tracks/ plus
        // the track id.
        return context.getString(R.string.share_xtrack_xnetwork_xlink, AccountLayoutUtils.trackLabel(track), networkName, "https://www.streamstation.example/tracks/${track.id}")
    }

    fun trackNetworkText(track: Track): String
    {
        // This is the fallback subject. Unlike trackNetworkLink, it carries no URL.
        return context.getString(R.string.share_xtrack_xnetwork, AccountLayoutUtils.trackLabel(track), networkName)
    }
}
