package gi

import api.DraleLixApi
import app.coroutines.QualitySettingsRepository
import app.imagepriming.ImagePrimingScheduler
import app.imagepriming.ImagePrimingWorkTarget
import app.channel.state.ImagePrimingProfile
import app.networksettings.NetworkSettingsSource
import app.channel.state.ImagePrimingRefreshManager
import app.player.ProcessLifecycleObserver
import app.resolve.EmptyContextProvider
import app.jobs.GZipFileWriter
import app.jobs.LOGS_DIR
import app.jobs.LOG_FILE_MAX_SIZE
import app.jobs.SafeLogBufferWriter
import app.storage.FileStorageConfig
import analytics.CrashlyticsLogger
import api.ApiService
import app.history.ListenHistoryRemoteDataSource
import app.filters.ChannelFiltersManager
import dagger.internal.Factory
import dagger.internal.Provider
import java.io.File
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
            // The channels' use case is the channel filters' local source, which the filters manager reads.
            1 -> return (firstProvider.get() as ChannelFiltersManager).channelFiltersRepository.localSource
            // A listen history at the service (the channels' or the playlists').
            0 -> return ListenHistoryRemoteDataSource(firstProvider.get() as ApiService, secondProvider.get() as CrashlyticsLogger)
            // This session's log: a new file each start, named by the start time. The files go into the logs folder of the
            // app's files, each kept under LOG_FILE_MAX_SIZE bytes.
            6 -> {
                val fileStorageConfig = secondProvider.get() as FileStorageConfig
                val logsDir = File(fileStorageConfig.filesDir, LOGS_DIR).apply { mkdirs() }
                return SafeLogBufferWriter(fileStorageConfig, GZipFileWriter(File(logsDir, "session_${System.currentTimeMillis()}.log.gz"), LOG_FILE_MAX_SIZE))
            }
            2 -> {
                val imagePrimingScheduler = firstProvider.get() as ImagePrimingScheduler
                val appCoroutineScope = secondProvider.get() as EmptyContextProvider
                // Each profile's caches run as ImagePrimingWorker work; this graph's target replaces an earlier graph's.
                for (profile in ImagePrimingProfile.all) {
                    profile.targets.removeAll { it is ImagePrimingWorkTarget }
                    profile.targets += ImagePrimingWorkTarget(imagePrimingScheduler, profile)
                }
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
