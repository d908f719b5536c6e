/*
 * Bridges one EventListener to five kinds of target. The case fixed at construction sets the types
 * that the target and value are cast to. It also decides whether each event becomes a suspend call
 * launched in a view model's scope or a tryEmit into a flow.
 */
package app.main

import androidx.lifecycle.viewModelScope
import app.events.EventListener
import app.player.PlayerEvent
import app.player.PlayerEventDispatcher
import app.player2.PlayerControlsViewModel
import app.slide.PlayerSlideStore
import kotlinx.coroutines.launch
import player.slide.PlayerSlideInfo
import player.slide.PlayerSlideRequest
import playlistdetail.PlaylistDetailViewModel

/**
 * Forwards events to [target]; [case] selects what is done with them.
 */
class EventForwarder(private val target: Any, private val case: Int) : EventListener<Any?> {

    override fun onEvent(value: Any?) {
        // A target or value of another type than the case expects throws ClassCastException.
        when (case) {
            0 -> {
                val mainViewModel = target as MainViewModel
                val playerSlideRequest = value as PlayerSlideRequest
                mainViewModel.viewModelScope.launch { mainViewModel.onPlayerSlideRequest(playerSlideRequest) }
            }
            1 -> {
                val viewModel = target as PlaylistDetailViewModel
                val slideInfo = value as PlayerSlideInfo
                viewModel.viewModelScope.launch { viewModel.onPlayerSlideInfo(slideInfo) }
            }
            2 -> {
                val viewModel = target as PlayerControlsViewModel
                // The event value is not read; any event triggers a refresh.
                viewModel.viewModelScope.launch { viewModel.refresh() }
            }
            3 -> {
                val store = target as PlayerSlideStore
                // tryEmit is used because onEvent cannot suspend.
                store.slideInfo.tryEmit(value as PlayerSlideInfo)
            }
            else -> {
                // Case 4 and any unlisted value land here.
                val dispatcher = target as PlayerEventDispatcher
                dispatcher.events.tryEmit(value as PlayerEvent)
            }
        }
    }
}
