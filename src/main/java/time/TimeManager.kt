package time

import app.config.ConfigRefresher
import app.log.TaggedLogger
import app.ping.PingRepository
import app.player.ProcessLifecycleObserver
import config.RefreshStrategy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.joda.time.DateTime
import upcomingevents.InitializeLambda

/**
 * The app's clock, kept in step with the server: the time difference comes from the pings of
 * [pingRepository], which pings again whenever the app comes to the foreground with stale time.
 */
class TimeManager(
    val pingRepository: PingRepository,
    val appLifecycle: ProcessLifecycleObserver,
    scope: CoroutineScope,
) {
    val logger = TaggedLogger("TimeManager")
    val fetchMutex = Mutex()
    var job: Job? = null
    val config = ConfigRefresher(
        pingRepository,
        "PingRepository",
        RefreshStrategy.CHECKING_ON_APP_ACTIVATION,
        scope,
    ) { pingRepository.fetchTime() }

    /** The clock callers read: server time. */
    val clock: TimeManager get() = this

    fun now(): DateTime = pingRepository.currentTime()

    init {
        scope.launch { initialize() }
    }

    /**
     * Loads the stored difference and (re)starts the foreground loop: the `else` branch of
     * [InitializeLambda].
     */
    suspend fun initialize() {
        InitializeLambda(1, this)(config.scope)
    }
}
