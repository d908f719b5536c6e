package app.model2

import adapter.PremiumPassDtoAdapter
import analytics.CrashlyticsLogger
import app.billing.PremiumPassConfig
import app.channel.state.CacheableContentRefreshManager
import app.log.TaggedLogger
import app.player.ProcessLifecycleObserver
import app.resolve.EmptyContextProvider
import app.subscription.FreshServerTimeCache
import app.sync.LocalPremiumPassDataSource
import upcomingevents.UpcomingEventsRepositoryImpl
import core.AppFeatures
import app.jobs.DependencyProvider
import app.jobs.Provider
import playback.MediaInfoState
import playsession.SessionConfig
import refresh.RefreshManager
import storage.KeyValueStore
import updates.FastUpdater

/**
 * Builds one of three objects, chosen by id. Each branch reads all four providers and casts the
 * results, so a provider of the wrong type throws ClassCastException.
 */
class ServiceProvider(
    component: Any?,
    private val one: DependencyProvider,
    private val two: DependencyProvider,
    private val three: DependencyProvider,
    private val four: DependencyProvider,
    private val id: Int,
) : Provider {

    /**
     * Uses no component and id 0, the upcoming-events branch.
     */
    constructor(
        one: DependencyProvider,
        two: DependencyProvider,
        three: DependencyProvider,
        four: DependencyProvider,
    ) : this(null, one, two, three, four, 0)

    /**
     * Builds new instances on every call; nothing is cached here.
     */
    override fun get(): Any {
        return when (id) {
            0 -> {
                val foregroundObserver = (one.get() as ProcessLifecycleObserver)
                val playerManager = (two.get() as MediaInfoState)
                val repository = (three.get() as UpcomingEventsRepositoryImpl)
                val coroutineScope = (four.get() as EmptyContextProvider)
                val configuration = TimingConstants()
                val log = TaggedLogger("FastUpcomingEventsUpdaterImpl")
                val foregroundState = foregroundObserver.foreground

                // Starts listening to the player on first use.
                if (!playerManager.isStarted) {
                    // The flag is set only after registering, so later calls skip registration and
                    // the listener is added once per MediaInfoState.
                    playerManager.player.listenerRegistry.register(playerManager.listener)
                    playerManager.isStarted = true
                }
                val playerState = playerManager.state
                val config = SessionConfig(3, 2, null)
                FastUpdater(foregroundState, playerState, config)
                configuration
            }
            // Argument order must match the CacheableContentRefreshManager constructor.
            1 -> {
                val features = (one.get() as AppFeatures)
                val foregroundObserver = (two.get() as ProcessLifecycleObserver)
                val crash = (three.get() as CrashlyticsLogger)
                val dispatcherProvider = (four.get() as RefreshManager)
                CacheableContentRefreshManager(features, foregroundObserver, crash, dispatcherProvider)
            }
            else -> {
                val keyValueStore = (one.get() as KeyValueStore)
                val adapter = (two.get() as PremiumPassDtoAdapter)
                val config = (three.get() as PremiumPassConfig)
                val lifecycleScope = (four.get() as EmptyContextProvider)
                val interval = if (config.mode == 0) config.duration else config.duration
                // The refresh time is kept in the same keyValueStore under this key.
                val cache = FreshServerTimeCache(interval, keyValueStore, "premiumPassUpdateTimestamp", lifecycleScope)
                LocalPremiumPassDataSource(keyValueStore, adapter, cache)
            }
        }
    }

}
