package app.channel.dao

import androidx.room.util.performBlocking

/** The cached channels are replaced by [channels]: every ChannelEntity row is deleted, then each channel is inserted. */
class ChannelReplaceStep(
    val repository: ChannelRepository,
    val channels: List<ChannelEntity>,
) : Runnable {
    override fun run() {
        performBlocking(repository.dao.database, false, true) { connection ->
            connection.prepare("DELETE FROM ChannelEntity").use { it.step() }
            repository.dao.relationFetcher.insert(connection, channels)
        }
    }
}
