package app.injection

import app.followed.LocalBelleTixDataSource
import app.keyvalue.AppPreferences
import app.networksettings.CachedNetworkSettings
import app.offline4.DownloadableTrackByteArrayAdapter
import app.repository.LogFileRepositoryImpl
import com.obrezo.framework.networking.dataTransferObjects.DownloadableTrackDto
import com.squareup.moshi.JsonAdapter
import coroutine.ComponentCoroutineScope
import dagger.internal.Provider
import playback.PlaybackInfoProducer
import playbackinfo.PlaybackInfoCache
import util.StringDistance

/**
 * The graph's indexed provider: the live role (get) of the ProviderDispatcher bag, which waits.
 * kind selects what get() builds; target is the provider a kind reads (or the unused module).
 * Kinds 2 and 13 build a new object around the provided value, 12 returns what its provider
 * returns, 4, 5 and 11 need no input, and any other kind reads the preferences from the provider.
 * The bag's kinds 0, 1, 3 and 6 build what nothing in the program reads and stay in the bag.
 */
class IndexedProvider(@JvmField val target: Any?, @JvmField val kind: Int) : Provider<Any> {

    // The owner is not retained.
    constructor(owner: Any?, delegate: Provider<*>, kind: Int) : this(delegate, kind)

    private fun provided(): Any? = (target as Provider<*>).get()

    override fun get(): Any = when (kind) {
        2 -> PlaybackInfoCache(provided() as PlaybackInfoProducer, ComponentCoroutineScope())
        4 -> CachedNetworkSettings()
        5 -> LocalBelleTixDataSource()
        11 -> StringDistance
        12 -> provided() as LogFileRepositoryImpl
        @Suppress("UNCHECKED_CAST")
        13 -> DownloadableTrackByteArrayAdapter(provided() as JsonAdapter<DownloadableTrackDto>)
        else -> provided() as AppPreferences
    }
}
