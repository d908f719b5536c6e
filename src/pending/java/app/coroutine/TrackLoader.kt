/*
 * Combines a channel's stored tracks with freshly fetched online tracks into one Success, stored
 * tracks first. A ResultException thrown inside the try block becomes a failure outcome carrying
 * its error.
 */
package app.coroutine

import app.filters.Channel
import app.network.NetworkType
import app.outcome.OutcomeUtils
import app.resolve.RaiseScope
import app.resolve.ResultException
import app.resolve.Success

class TrackLoader(private val repository: RadioTracksProducer, private val request: Channel) {

    suspend operator fun invoke(filter: NetworkType): Any? {
        try {
            val scope = RaiseScope
            // A failed stored load falls back to an empty list, so only the online result can make
            // the whole call fail.
            val channelTracks = OutcomeUtils.getOrDefault(repository.loadTracks(), emptyList<Any?>()) as List<*>
            val online = repository.remoteSource.fetchTracks(request, false, filter)
            repository.reportResult(online, "online tracks: channel", request)
            val onlineTracks = scope.bind(online) as List<*>
            return Success(channelTracks + onlineTracks)
        } catch (k: ResultException) {
            return OutcomeUtils.failure(k.error)
        }
    }
}
