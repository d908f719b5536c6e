/*
 * Gives coroutine callers access to the channel cache in ChannelsDatabase through its channelDao.
 * Each suspend method holds the one Mutex for its whole run; getChannelWithFilters and
 * getAllChannels take no lock and are wrapped by getChannelFilter and getAllChannelFilters, which
 * add the mutex and a transaction. Reads pass query objects to Room's performBlocking and cast the
 * untyped results, and filter reads then narrow and reorder their channels with selectChannels
 * using a separately queried id list.
 */
package app.channel.dao

import androidx.room.util.performBlocking
import app.keyvalue.KeyValueQuery
import com.obrezo.framework.storage.channels.ChannelsDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.events.toChannel
import java.util.concurrent.Callable

class ChannelRepository(val database: ChannelsDatabase) {

    val dao: ChannelDao = database.channelDao
    /**
     * kotlinx Mutex is not reentrant, so a method already holding it must not call another locked
     * method of this class.
     */
    val mutex: Mutex = Mutex()

    suspend fun replaceChannels(channels: List<ChannelEntity>) {
        mutex.withLock {
            database.runInTransaction(ChannelReplaceStep(this, channels))
        }
    }

    // The blocking queries run on the IO dispatcher: Room refuses them on the main thread, where
    // the screens' view models call.
    suspend fun getChannelById(channelId: Long) = withContext(Dispatchers.IO) { mutex.withLock {
        // The id query returns a list; firstOrNull takes its first entity, and an empty list gives
        // null rather than throwing.
        val entity = (performBlocking(dao.database, true, false, ChannelsByIdsQuery("SELECT * FROM ChannelEntity WHERE `channelId` = ?", listOf(channelId), dao)) as List<ChannelEntity>).firstOrNull()
        if (entity != null) toChannel(entity) else null
    } }

    suspend fun getChannelByKey(channelKey: String) = withContext(Dispatchers.IO) { mutex.withLock {
        val entity = performBlocking(dao.database, true, false, ChannelQuery(channelKey, dao, 0)) as ChannelEntity?
        if (entity != null) toChannel(entity) else null
    } }

    fun getChannelWithFilters(channelFilterKey: String): ChannelWithFilters? {
        // Mode 1 selects the filter query, and the third argument true runs it in a transaction.
        val withFilters = performBlocking(dao.database, true, true, ChannelQuery(channelFilterKey, dao, 1)) as ChannelWithFilters?
        return if (withFilters != null) {
            selectChannels(
                withFilters,
                performBlocking(dao.database, true, false, KeyValueQuery(channelFilterKey, 2) as (androidx.sqlite.SQLiteConnection) -> Any?) as List<Number>
            )
        } else {
            null
        }
    }

    fun getAllChannels(): ArrayList<ChannelWithFilters> {
        val all = performBlocking(dao.database, true, true, ChannelFilterLoader(dao, 0)) as List<ChannelWithFilters>
        val l = performBlocking(dao.database, true, false, ChannelToFilterCrossRefQuery) as List<ChannelToFilterCrossRef>
        // Links are grouped by filter key in first-seen order: links (a,1), (b,5), (a,3) give
        // a=[1,3], b=[5].
        val grouped = LinkedHashMap<String, MutableList<Long>>()
        var tmp: MutableList<Long>?
        for (k in l) {
            tmp = grouped[k.channelFilterKey]
            if (tmp == null) {
                tmp = ArrayList()
                grouped[k.channelFilterKey] = tmp
            }
            tmp.add(k.channelId)
        }
        val m: Map<String, List<Long>> = grouped.toMap()
        val selections = ArrayList<ChannelWithFilters>()
        for (s in all) {
            var e: List<Long>? = m[s.filter.channelFilterKey]
            // A filter with no links gets an empty id list, so selectChannels returns it with no
            // channels.
            if (e == null) {
                e = emptyList()
            }
            selections.add(selectChannels(s, e))
        }
        return selections
    }

    companion object {
        // Keeps only the channels whose ids are listed, in the order of the list.
        @JvmStatic
        fun selectChannels(result: ChannelWithFilters, keys: List<Number>): ChannelWithFilters {
            // Channels are indexed by id; if two share an id, the later one wins.
            val channels = HashMap<Long, ChannelEntity>()
            for (channel in result.channels) {
                channels[channel.channelId] = channel
            }
            val out = ArrayList<ChannelEntity>()
            var e: ChannelEntity?
            for (k in keys) {
                e = channels[k.toLong()]
                if (e != null) {
                    out.add(e)
                }
            }
            return ChannelWithFilters(result.filter, out)
        }
    }

    suspend fun getChannelsByIds(ids: ArrayList<Long>) = withContext(Dispatchers.IO) { mutex.withLock {
        dao.getChannelsByIds(ids).map { toChannel(it) }
    } }

    suspend fun getChannelFilter(channelFilterKey: String): ChannelWithFilters? = withContext(Dispatchers.IO) { mutex.withLock {
        // Both reads of getChannelWithFilters run inside this one transaction while the mutex is
        // held.
        database.runInTransaction(Callable { getChannelWithFilters(channelFilterKey) })
    } }

    suspend fun getAllChannelFilters(): List<ChannelWithFilters> = withContext(Dispatchers.IO) { mutex.withLock {
        database.runInTransaction(Callable { getAllChannels() })
    } }

    /** A read [row] is replaced by [load]'s read of the same filter, whose channels keep the list order; no row gives null. */
    fun withDefaults(row: ChannelWithFilters?, load: () -> ChannelWithFilters?): Flow<ChannelWithFilters?> =
        flow { emit(if (row == null) null else load()) }

    /** The cached channels, filters and their links are all replaced in one transaction. */
    suspend fun replaceAll(channels: List<ChannelEntity>, filters: List<ChannelFilterEntity>, links: List<ChannelToFilterCrossRef>) {
        mutex.withLock {
            performBlocking(dao.database, false, true) { connection ->
                for (table in listOf("ChannelEntity", "ChannelFilterEntity", "ChannelToFilterCrossRef")) {
                    // Each DELETE is prepared, run by one step and closed by use, emptying all
                    // three tables before any insert.
                    connection.prepare("DELETE FROM $table").use { it.step() }
                }
                dao.relationFetcher.insert(connection, channels)
                dao.channelFetcher.insert(connection, filters)
                dao.defaultFetcher.insert(connection, links)
            }
        }
    }

    /** How many filter links name a channel that is not cached. */
    suspend fun countDanglingLinks(): Long = withContext(Dispatchers.IO) { mutex.withLock {
        // COUNT(*) always yields one row, so a single step then getLong(0) reads it; links to ids
        // 1, 2 and 7 with only 1 and 2 cached give 1.
        performBlocking(dao.database, true, false) { connection ->
            connection.prepare("SELECT COUNT(*) FROM ChannelToFilterCrossRef WHERE `channelId` NOT IN (SELECT `channelId` FROM ChannelEntity)").use { it.step(); it.getLong(0) }
        }
    } }
}
