package app.content

class PrefetchJob(private val viewModel: PlaybackViewModel) {
    suspend fun refreshPlayback() {
        viewModel.refresh(LegacyContinuation.instance)
    }

    /** Watches the votes and reports a new up-vote. */
    suspend fun collectPlayback() {
        // Mode 0 makes StateCollector read each emission as a vote list.
        viewModel.voteRepository.votes.collect(StateCollector(0, viewModel))
    }

    /** Watches the playback state and reports when the played content changes. */
    suspend fun collectContent() {
        // Mode 1 reads emissions as MediaInfo2 playback state.
        viewModel.playbackRepository.info.collect(StateCollector(1, viewModel))
    }
}
