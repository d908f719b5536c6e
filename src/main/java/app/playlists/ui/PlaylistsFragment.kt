/*
 * Playlists tab screen: the base fragment's behavior with PlaylistsSource as its source.
 */
package app.playlists.ui

import app.library.PerformanceDataProducer
import app.library.PlaylistsSource

class PlaylistsFragment : PlaylistsBaseFragment() {

    val playlistsSource = PlaylistsSource

    override fun getSource(): PerformanceDataProducer = playlistsSource
}
