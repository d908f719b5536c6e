package app.content

import app.artwork.ResolvedPlaylistContent
import app.artwork.ResolvedRadioContent
import app.artwork.ResolvedShowEpisodeContent
import app.worker.WorkerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import playback.MediaInfo

/**
 * Keeps [worker] in step with a new playback state: it ticks while a channel, a playlist or a
 * show episode plays, starts over when the played content changes, and stops otherwise.
 */
internal fun sendUpdateRequest(worker: WorkerState, scope: CoroutineScope, mediaInfo: MediaInfo) {
    val content: ContentDescribable? = when (val playing = mediaInfo.playerContent) {
        is ResolvedRadioContent -> ChannelContent(playing.channel)
        is ResolvedPlaylistContent -> PlaylistContent(playing.playlist)
        is ResolvedShowEpisodeContent -> ShowContent(playing.show)
        else -> null
    }
    val shouldTick = mediaInfo.isPlaying && content != null
    val wasTicking = worker.active
    val sameContent = worker.value == content
    worker.active = shouldTick
    worker.value = content
    if (shouldTick && (!wasTicking || !sameContent)) {
        worker.job?.cancel()
        worker.job = scope.launch { with(ContentTicker(worker.viewModel, worker)) { runPolling() } }
    } else if (wasTicking && !shouldTick) {
        worker.job?.cancel()
    }
}
