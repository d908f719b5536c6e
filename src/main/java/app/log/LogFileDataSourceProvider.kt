/*
 * Builds one of five different objects on request, chosen by the integer type given at
 * construction and fed from the two injected providers. Each call to get() reads both providers,
 * casts their values to the types its branch expects and returns a new instance, so a provider of
 * the wrong type fails with a ClassCastException only when get() runs. Type 0 builds the log file
 * data source, whose constructor itself starts session logging.
 */
package app.log

import android.content.Context
import androidx.media3.common.C
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.extractor.DefaultExtractorsFactory
import app.filters.ChannelFiltersRepository as ChannelsRepository
import app.channel.ChannelUseCase as LocalChannelsDataSource
import api.ChannelApi as RemoteChannelsDataSource
import app.player.queue.BillingRepository as IapManager
import billing.ProductsManager
import app.premium.PurchaseManager
import app.resolve.EmptyContextProvider as CoroutineScopeWrapper
import app.repository.LogFileRepositoryImpl as LogFileRepository
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesUpdatedListener
import dagger.internal.Factory
import dagger.internal.Provider

class LogFileDataSourceProvider(
    // Unused
    owner: Any?,
    private val dependencyA: Provider<*>,
    private val dependencyB: Provider<*>,
    private val type: Int,
) : Factory<Any> {

    /**
     * Leaves the owner null and selects type 0, the log file data source.
     */
    constructor(dependencyA: Provider<*>, dependencyB: Provider<*>) : this(null, dependencyA, dependencyB, 0)

    override fun get(): Any {
        // Any type outside 0 to 3, negatives included, falls through to the purchase manager
        // branch.
        return when (type) {
            0 -> {
                val logFileRepository = dependencyA.get() as LogFileRepository
                val coRoutineScope = dependencyB.get() as CoroutineScopeWrapper
                LogFileDataSourceImpl(logFileRepository, coRoutineScope)
            }
            1 -> {
                val context = dependencyA.get() as Context
                val listener = dependencyB.get() as PurchasesUpdatedListener
                // The listener from dependencyB receives purchase updates, and pending purchases
                // are enabled.
                BillingClient.newBuilder(context)
                    .setListener(listener)
                    .enablePendingPurchases()
                    .build()
            }
            2 -> {
                val remoteChannelsDataSource = dependencyA.get() as RemoteChannelsDataSource
                val localChannelsDataSource = dependencyB.get() as LocalChannelsDataSource
                ChannelsRepository(remoteChannelsDataSource, localChannelsDataSource)
            }
            3 -> {
                val context = dependencyA.get() as Context
                val cacheDataSourceFactory = dependencyB.get() as CacheDataSource.Factory
                // The player holds a network wake lock, pauses when audio becomes noisy, and loads
                // progressive media through the cache data source factory with a minimum loadable
                // retry count of 21.
                ExoPlayer.Builder(context)
                    .setWakeMode(C.WAKE_MODE_NETWORK)
                    .setHandleAudioBecomingNoisy(true)
                    .setMediaSourceFactory(
                        ProgressiveMediaSource.Factory(cacheDataSourceFactory, DefaultExtractorsFactory())
                            .setLoadErrorHandlingPolicy(DefaultLoadErrorHandlingPolicy(21))
                    )
                    .build()
            }
            else -> {
                val productsManager = dependencyA.get() as ProductsManager
                val iapManager = dependencyB.get() as IapManager
                PurchaseManager(productsManager, iapManager)
            }
        }
    }
}
