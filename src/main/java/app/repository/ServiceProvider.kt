/*
 * Builds one of six dependencies for Dagger: type picks the class, and the two providers supply
 * its two constructor arguments, cast to the types that class expects. The two-argument
 * constructor fixes type at 0, which builds a LogFileRepositoryImpl.
 */
package app.repository

import analytics.CrashlyticsLogger
import api.ApiService
import api.StateHolder
import billing.ProductsManager
import app.data.sync.LocalOfflineContentDataSource
import app.jobs.LogFileMetadataStorage
import app.member.MemberSessionManager
import app.player.queue.ApiRepository
import app.player.queue.BillingRepository
import com.obrezo.framework.billing.IapBillingDataSource
import app.player.session.OfflinePlaylistHolder
import app.playlist.PlaylistRepository
import app.session.MemberSessionRepository
import app.user.UserContextManager
import com.squareup.moshi.Moshi
import dagger.internal.Factory
import dagger.internal.Provider
import network.SessionErrorHandler

class ServiceProvider(
    @Suppress("UNUSED_PARAMETER") marker: Any?,
    private val first: Provider<*>,
    private val second: Provider<*>,
    private val type: Int
) : Factory<Any> {

    constructor(
        first: Provider<*>,
        second: Provider<*>
    ) : this(null, first, second, 0)

    /**
     * Each call builds a fresh instance; every type outside 0 to 4, such as 7, falls to
     * SessionErrorHandler, and a provider yielding the wrong class makes its cast throw
     * ClassCastException.
     */
    override fun get(): Any {
        // the type selects which dependency is built from the two providers
        return when (type) {
            // Type 0 builds the log repository; its sessionLogFileMetadata is left unset here.
            0 -> LogFileRepositoryImpl(
                first.get() as LogFileDataSource,
                second.get() as LogFileMetadataStorage
            )
            1 -> BillingRepository(
                first.get() as IapBillingDataSource,
                second.get() as ProductsManager
            )
            2 -> MemberSessionManager(
                first.get() as MemberSessionRepository,
                second.get() as UserContextManager
            )
            3 -> PlaylistRepository(
                first.get() as LocalOfflineContentDataSource,
                second.get() as OfflinePlaylistHolder
            )
            4 -> ApiRepository(
                first.get() as ApiService,
                second.get() as CrashlyticsLogger
            )
            else -> SessionErrorHandler(
                first.get() as Moshi,
                second.get() as StateHolder
            )
        }
    }

}
