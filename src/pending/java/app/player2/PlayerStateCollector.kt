/*
 * Feeds values from several flows into an ExpandedPlayerViewModel, with the fixed caseIndex
 * deciding how each value is cast and handled. Cases 0 to 2 check whether the current channel,
 * playlist or show is in the emitted list and pass the match on; 3 refreshes track status; 4 maps
 * a skip state to one of three modes; 5 refetches after a DraleLix update; any other index
 * publishes a banner.
 */
package app.player2

import kotlinx.coroutines.flow.FlowCollector
import app.artwork.ResolvedRadioContent
import app.artwork.ResolvedPlaylistContent
import app.artwork.ResolvedShowEpisodeContent
import app.filters.Channel
import app.playlists.Playlist
import app.model2.Show
import playback.SkipState
import skip.SkipStateActive
import skip.SkipStateInactive
import skip.SkipStateNone
import dralelix.DraleLixUpdate
import premium.MyBanner

/**
 * caseIndex is read on every emit and never changes, so one instance serves one kind of flow.
 */
class PlayerStateCollector(val host: ExpandedPlayerViewModel, val caseIndex: Int) : FlowCollector<Any?> {
    /**
     * The emitted update is not read; the new skip value comes from host.fetchDraleLix().
     */
    suspend fun handleDraleLix(draleLix: DraleLixUpdate?) {
        host.viewModelLogger.info("draleLix updated selectedTile: ${host.selectedTile}")
        host.skipLiveData.value = host.fetchDraleLix()
    }

    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            0 -> {
                val facets = value as List<Channel>
                var matched = false
                val content = host.playerContentUseCase.currentContent() as? ResolvedRadioContent
                // navigateWithFlag is called only when the current content is radio, with true if
                // any emitted channel id equals its id; other content skips the call.
                if (content != null) {
                    val channelId = content.channel.id
                    for (channel in facets) {
                        if (channel.id == channelId) {
                            matched = true
                            break
                        }
                    }
                    host.navigateWithFlag(matched, host.callback)
                }
                Unit
            }
            1 -> {
                val facets = value as List<Playlist>
                var matched = false
                val content = host.playerContentUseCase.currentContent() as? ResolvedPlaylistContent
                if (content != null) {
                    val playlistId = content.playlist.id
                    for (playlist in facets) {
                        if (playlist.id == playlistId) {
                            matched = true
                            break
                        }
                    }
                    host.navigateWithFlag(matched, host.callback)
                }
                Unit
            }
            2 -> {
                val facets = value as List<Show>
                var show = host.currentShow
                if (show == null) {
                    // The show comes from host.currentShow or, failing that, from show-episode
                    // content; with neither, emit returns without updating the follow flag.
                    show = (host.playerContentUseCase.currentContent() as? ResolvedShowEpisodeContent)?.show ?: return
                }
                val showId = show.id
                var matched = false
                for (s in facets) {
                    if (s.id == showId) {
                        matched = true
                        break
                    }
                }
                host.updateFollowFlag(matched)
                Unit
            }
            3 -> {
                // The emitted value is ignored; status is rebuilt from whatever content is
                // current.
                val content = host.playerContentUseCase.currentContent()
                host.updateTrackStatus(content)
                Unit
            }
            4 -> {
                // The cast is to a nullable SkipState so a null emission reaches the SkipStateNone
                // branch.
                val skipRuleset = value as SkipState?
                host.viewModelLogger.info("skipRuleset updated: $skipRuleset")
                // ExpandedPlayerViewModel.trackSkipState
                host.trackSkipState = if (skipRuleset != null && skipRuleset.skipLimit != 0) {
                    val elapsedSeconds = skipRuleset.skipCount
                    // A null skipCount counts as zero. For example, a limit of 3 with 0
                    // remaining gives SkipStateInactive, while a null state or a limit of 0 gives
                    // SkipStateNone.
                    if ((elapsedSeconds ?: 0) > 0) {
                        SkipStateActive
                    } else {
                        SkipStateInactive
                    }
                } else {
                    SkipStateNone
                }

                // ExpandedPlayerViewModel.refreshTrackSkipState
                host.refreshTrackSkipState()
                Unit
            }
            5 -> {
                val draleLix = value as DraleLixUpdate?
                handleDraleLix(draleLix)
                Unit
            }
            else -> {
                // Every index other than 0 to 5, negatives included, lands here; a null banner is
                // stored as null.
                val banner = value as MyBanner?
                host.viewModelLogger.info("banner update: $banner")
                host.slideInfoLiveData.value = banner
                Unit
            }
        }
    }
}
