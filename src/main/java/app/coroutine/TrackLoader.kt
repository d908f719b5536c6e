package app.coroutine

import app.filters.Channel
import app.network.quality.NetworkType
import app.resolve.ResultScope
import app.resolve.failureOf
import app.util.getOrDefault
import app.resolve.ResultException
import app.resolve.Success

class TrackLoader(private val repository: RadioTracksProducer, private val request: Channel) {

    suspend operator fun invoke(filter: NetworkType): Any? {
        try {
            val scope = ResultScope
            // A failed channel load becomes an empty list instead of failing the call.
            val channelTracks = repository.loadTracks().getOrDefault(emptyList())
            val online = repository.onlineTracksRepo.fetchTracks(request, false, filter)
            with(repository) { online.reportFailure("online tracks: channel", request) }
            val onlineTracks = scope.bind(online) as List<*>
            // Channel tracks lead, so 2 channel plus 3 online gives 5 with the channel pair first.
            return Success(channelTracks + onlineTracks)
        } catch (k: ResultException) {
            return failureOf(k.originalException)
        }
    }
}
