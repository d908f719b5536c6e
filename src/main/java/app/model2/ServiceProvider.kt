/*
 * Builds one of three objects on each get call, chosen by id, from four providers whose values are
 * cast to the types each branch expects. Id 0 sets up the player listener and an update-interval
 * flow, then returns a TimingConstants instance. Id 1 builds a CacheableContentRefreshManager. Any
 * other id builds a local premium pass data source backed by a server-time cache. The secondary
 * constructor fixes id at 0 and passes no component.
 */
package app.model2

import com.squareup.moshi.JsonAdapter as PremiumPassDtoAdapter
import com.obrezo.framework.networking.dataTransferObjects.PremiumPassDto
import analytics.CrashlyticsLogger
import app.channel.state.RefreshInterval as PremiumPassConfig
import app.channel.state.CacheableContentRefreshManager
import app.log.TaggedLogger
import app.player.ProcessLifecycleObserver
import app.resolve.EmptyContextProvider
import app.subscription.FreshServerTimeCache
import app.sync.LocalPremiumPassDataSourceImpl as LocalPremiumPassDataSource
import upcomingevents.UpcomingEventsRepositoryImpl
import features.AppFeatures
import dagger.internal.Provider
import dagger.internal.Factory
import playback.MediaInfoState
import app.channel.state.CacheableContent
import app.channel.state.Track
import app.refresh.RefreshManager
import app.storage.KeyValueStore
import kotlinx.coroutines.flow.combine
import org.joda.time.Duration

class ServiceProvider(
    component: Any?,
    private val one: Provider<*>,
    private val two: Provider<*>,
    private val three: Provider<*>,
    private val four: Provider<*>,
    private val id: Int,
) : Factory<Any> {

    constructor(
        one: Provider<*>,
        two: Provider<*>,
        three: Provider<*>,
        four: Provider<*>,
    ) : this(null, one, two, three, four, 0)

    /**
     * Each call constructs new objects. A provider value that is not of the expected class makes
     * its cast throw ClassCastException.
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
                if (!playerManager.isActive) {
                    // The isActive flag is set only after the listener is added, so later get
                    // calls skip this block and do not register a second listener on the same
                    // buffer flow.
                    playerManager.infoStream.bufferFlow.addListener { playerManager.updateAction() }
                    playerManager.isActive = true
                }
                val playerState = playerManager.state
                // Fast updates while the app is in the foreground with a track playing, slow ones otherwise.
                val config: suspend (Boolean, Track?) -> Duration = { foreground, track ->
                    if (foreground && track != null) TimingConstants.FAST_UPDATE_INTERVAL else TimingConstants.SLOW_UPDATE_INTERVAL
                }
                // The player state is taken as the current track, and combine maps it with the
                // foreground state through config. For example, foreground with a track gives 15
                // seconds; background or no track gives 10 minutes.
                combine(foregroundState, playerState, config)
                configuration
            }
            1 -> {
                val features = (one.get() as AppFeatures)
                val foregroundObserver = (two.get() as ProcessLifecycleObserver)
                val crash = (three.get() as CrashlyticsLogger)
                val dispatcherProvider = (four.get() as RefreshManager<CacheableContent>)
                CacheableContentRefreshManager(features, foregroundObserver, crash, dispatcherProvider)
            }
            else -> {
                val keyValueStore = (one.get() as KeyValueStore)
                val adapter = (two.get() as PremiumPassDtoAdapter<PremiumPassDto>)
                val config = (three.get() as PremiumPassConfig)
                val lifecycleScope = (four.get() as EmptyContextProvider)
                val interval = if (config.type == 0) config.interval else config.interval
                // The cache gets the configured interval, the same key-value store the data source
                // uses, the key name it writes under, and the lifecycle scope.
                val cache = FreshServerTimeCache(interval, keyValueStore, "premiumPassUpdateTimestamp", lifecycleScope)
                LocalPremiumPassDataSource(keyValueStore, adapter, cache)
            }
        }
    }

}
