package gi

import api.ApiService
import app.connectivity2.InternetConnectivityMonitor
import app.followed.FollowedItemsSource
import app.imagecache.ImageCacheMigrationRunner
import app.keyvalue.AppPreferences
import app.member.BelleTixSync
import app.repository.BelleTixRepository
import app.user.UserContextManager
import app.jobs.GZipFileWriter
import app.jobs.LOGS_DIR
import app.jobs.LOG_FILE_MAX_SIZE
import app.jobs.SafeLogBufferWriter
import app.storage.FileStorageConfig
import analytics.CrashlyticsLogger
import app.history.ListenHistoryRemoteDataSource
import dagger.internal.Factory
import dagger.internal.Provider
import java.io.File
import kotlinx.coroutines.Dispatchers
import vb.ImageCacheMigrator

/**
 * The two-provider factory: index chooses what get() builds, and the providers must yield the
 * types that branch casts to. A mismatch throws ClassCastException when get() is called.
 */
class DependencyFactory(
    o: Any?,
    @JvmField val firstProvider: Provider<*>,
    @JvmField val secondProvider: Provider<*>,
    @JvmField val index: Int
) : Factory<Any> {

    /** The form without a module: it builds case 0. */
    constructor(firstProvider: Provider<*>, secondProvider: Provider<*>) : this(null, firstProvider, secondProvider, 0)

    override fun get(): Any {
        when (index) {
            // A listen history at the service (the channels' or the playlists').
            0 -> return ListenHistoryRemoteDataSource(firstProvider.get() as ApiService, secondProvider.get() as CrashlyticsLogger)
            // The support log: one file across sessions. The files go into the logs folder of the
            // app's files, each kept under LOG_FILE_MAX_SIZE bytes.
            5 -> {
                val fileStorageConfig = secondProvider.get() as FileStorageConfig
                val logsDir = File(fileStorageConfig.filesDir, LOGS_DIR).apply { mkdirs() }
                return SafeLogBufferWriter(fileStorageConfig, GZipFileWriter(File(logsDir, "support.log.gz"), LOG_FILE_MAX_SIZE))
            }
            1 -> {
                val localStorageDataSource = firstProvider.get() as AppPreferences
                val imageCacheMigrator = secondProvider.get() as ImageCacheMigrator
                return ImageCacheMigrationRunner(localStorageDataSource, imageCacheMigrator)
            }
            4 -> {
                val belleTixRepository = firstProvider.get() as BelleTixRepository
                val userContextManager = secondProvider.get() as UserContextManager
                return BelleTixSync(belleTixRepository, userContextManager)
            }
            else -> {
                val apiService = firstProvider.get() as ApiService
                val internetConnectivityMonitor = secondProvider.get() as InternetConnectivityMonitor
                return FollowedItemsSource(apiService, internetConnectivityMonitor, Dispatchers.IO)
            }
        }
    }
}
