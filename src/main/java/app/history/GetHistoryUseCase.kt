package app.history

import app.channel.state.ListenHistoryItem
import app.playback.ListenHistoryProducer
import app.resolve.Result

/** A channel's listen history, read through the producer's repository. */
class GetHistoryUseCase(private val producer: ListenHistoryProducer) {
    suspend fun syncHistory(id: Long, offline: Boolean): Result<List<ListenHistoryItem>> =
        producer.repository.syncHistory(id, offline)
}
