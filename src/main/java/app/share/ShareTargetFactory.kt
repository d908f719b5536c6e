/*
 * Declares one share builder per content kind (track, channel, playlist, show, curator), each
 * returning a ShareInfo; subclasses share the context and networkName, which is read from
 * resources once, on first access.
 */
package app.share

import android.content.Context

import app.channel.state.SharableTrack
import app.playlists.Curator
import app.model2.Show
import app.filters.Channel
import app.playlists.Playlist

import com.obrezo.jr.R

abstract class ShareTargetFactory(val context: Context) {
    val networkName: String by lazy { context.getString(R.string.network_name) }

    abstract fun createPickerView(sharable: SharableTrack): ShareInfo

    abstract fun createCardView(channel: Channel): ShareInfo

    abstract fun createBannerView(playlist: Playlist): ShareInfo

    abstract fun createSearchView(show: Show): ShareInfo

    abstract fun createListView(curator: Curator): ShareInfo
}
