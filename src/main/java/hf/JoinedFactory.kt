package hf

import app.data.sync.LocalOfflineContentDataSource
import app.factories.MobilePlansRepository
import app.membership.PremiumPassRepository
import app.offline2.OfflineContentRepository
import app.resolve.EmptyContextProvider
import app.sync.LocalPremiumPassDataSource
import billing.ProductsManager
import dagger.internal.Factory
import dagger.internal.Provider
import kotlinx.coroutines.Dispatchers
import modal.request.ModalRequestManager
import playback.PlaybackManager
import playback.PlaylistPlaybackWatcher

/**
 * The two-provider factory: index chooses what get() builds, and the providers must yield the
 * types that branch casts to. A mismatch throws ClassCastException when get() is called.
 */
class JoinedFactory(
    o: Any?,
    @JvmField val firstProvider: Provider<*>,
    @JvmField val secondProvider: Provider<*>,
    @JvmField val index: Int
) : Factory<Any> {

    /** The form without a module: it builds case 0. */
    constructor(firstProvider: Provider<*>, secondProvider: Provider<*>) : this(null, firstProvider, secondProvider, 0)

    override fun get(): Any {
        when (index) {
            1 -> return ProductsManager(firstProvider.get() as MobilePlansRepository)
            3 -> return PlaylistPlaybackWatcher(firstProvider.get() as PlaybackManager, secondProvider.get() as ModalRequestManager)
            2 -> {
                val offlineContentStore = firstProvider.get() as OfflineContentRepository
                val appCoroutineScope = secondProvider.get() as EmptyContextProvider
                return LocalOfflineContentDataSource(offlineContentStore, Dispatchers.IO, appCoroutineScope)
            }
            else -> {
                val localPremiumPassDataSource = firstProvider.get() as LocalPremiumPassDataSource
                val remotePremiumPassDataSource = secondProvider.get() as app.sync.PremiumPassRepository
                return PremiumPassRepository(localPremiumPassDataSource, remotePremiumPassDataSource)
            }
        }
    }
}
