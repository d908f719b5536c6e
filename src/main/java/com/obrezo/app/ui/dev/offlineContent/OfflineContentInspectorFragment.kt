/*
 * Builds a developer screen that inspects offline content. onAttach fills the view model with
 * offline repositories for tracks, channels, playlists, shows and episodes, with the download
 * manager and queue, with storage stats, and with a content lookup built from three stores.
 * Because attachment comes before view creation, all of these are set before the Compose screen
 * reads the view model's summary values. Navigation is rebuilt and bound again on every resume.
 */
package com.obrezo.app.ui.dev.offlineContent

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.obrezo.jr.R
import app.navigation3.NavigationHelper
import common.OfflineContentLookup
import composeutil.composeFragmentView
import injection.FragmentComponentUtil
import app.detail2.DetailNavDestination as NavControllerNavigation
import offlinecontent.OfflineContentInspectorViewModel
import viewmodel.bindNavigation

class OfflineContentInspectorFragment : Fragment() {

    private val viewModel: OfflineContentInspectorViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = FragmentComponentUtil.component(this)
        val appComponent = component.appComponent
        // Some dependencies come from the fragment component and others from the app component,
        // and each provider is resolved once per attach.
        viewModel.offlineTracksRepository = appComponent.offlineTracksRepository()
        viewModel.offlineChannelsRepository = component.offlineChannelsRepository()
        viewModel.downloadManager = appComponent.downloadManagerProvider.get()
        viewModel.offlinePlaylistsRepository = component.offlinePlaylistsRepository()
        viewModel.downloadQueue = appComponent.downloadQueueProvider.get()
        viewModel.offlineShowsRepository = appComponent.offlineShowsRepository()
        viewModel.offlineEpisodesRepository = component.offlineEpisodesRepository()
        viewModel.storageStats = component.storageStats()
        // The lookup is built from the track, channel and playlist stores only, in that order.
        viewModel.contentLookup = OfflineContentLookup(
            appComponent.trackStoreProvider.get(),
            appComponent.channelStoreProvider.get(),
            appComponent.playlistStoreProvider.get()
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = composeFragmentView {
        // The summary is read from view model properties during composition; bufferCount is filled
        // from bufferStatus.
        OfflineContentInspectorScreen(summary = OfflineContentSummary(
            contentDownloadEnabled = viewModel.contentDownloadEnabled,
            bufferSize = viewModel.bufferSize,
            bufferCount = viewModel.bufferStatus,
            allCachedContent = viewModel.joinedContent))
    }

    override fun onResume() {
        super.onResume()
        // A new navigation object wraps the current nav controller on each resume, so the view
        // model is always bound to this fragment's controller.
        val navigation = NavControllerNavigation(NavigationHelper.navController(this), 0)
        bindNavigation(viewModel, navigation)
        activity?.title = getString(R.string.offline_content_inspector)
    }
}
