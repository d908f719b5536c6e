package gi

import api.DraleLixApi
import app.coroutines.QualitySettingsRepository
import app.imagepriming.ImagePrimingScheduler
import app.networksettings.NetworkSettingsSource
import app.channel.state.ImagePrimingRefreshManager
import app.player.ProcessLifecycleObserver
import app.resolve.EmptyContextProvider
import dagger.internal.Factory
import dagger.internal.Provider
import dralelix.DraleLixRepository
import modal.request.ModalRequestManager

/**
 * The two-provider factory: index chooses what get() builds, and the providers must yield the
 * types that branch casts to. A mismatch throws ClassCastException when get() is called.
 */
class CompositeFactory(
    o: Any?,
    @JvmField val firstProvider: Provider<*>,
    @JvmField val secondProvider: Provider<*>,
    @JvmField val index: Int
) : Factory<Any> {

    constructor(firstProvider: Provider<*>, secondProvider: Provider<*>, index: Int) : this(null, firstProvider, secondProvider, index)

    override fun get(): Any {
        when (index) {
            2 -> {
                val imagePrimingScheduler = firstProvider.get() as ImagePrimingScheduler
                val appCoroutineScope = secondProvider.get() as EmptyContextProvider
                return ImagePrimingRefreshManager(imagePrimingScheduler, appCoroutineScope)
            }
            3 -> {
                val appForegroundSource = firstProvider.get() as ProcessLifecycleObserver
                val appCoroutineScope = secondProvider.get() as EmptyContextProvider
                return ModalRequestManager(appForegroundSource, appCoroutineScope)
            }
            // The votes are sent through the remote source (the API); the repository holds them.
            4 -> return DraleLixRepository(secondProvider.get() as DraleLixApi)
            else -> {
                val networkSettingsSource = firstProvider.get() as NetworkSettingsSource
                return QualitySettingsRepository(networkSettingsSource.apiService)
            }
        }
    }
}
