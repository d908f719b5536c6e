/*
 * Serves as a single Dagger Factory that builds one of many dependencies, chosen by caseId, from
 * one upstream Provider. Each get() pulls a value from provider and casts it to the type the
 * chosen case expects. It then wraps that value in a new object, returns the same instance after a
 * not-null check, or uses it as the Context for a Room database. If provider yields a value of
 * another type, the cast throws ClassCastException. No result is cached here, so wrapping and
 * database cases construct a new object on every get() call; any single-instance scoping has to
 * come from whoever holds this factory.
 */
package app.factories

import android.app.Application
import android.content.Context
import analytics.CleverTapLogger
import api.ApiService
import api.StateHolder
import app.account.AccountApiSource
import app.account.MemberSessionRemoteSource
import app.channel.dao.ChannelRepository
import app.channel.track.CurrentTrackRepository
import app.channels.CacheAvailabilityChecker
import app.channels.TrackSkipperHolder
import app.coroutines.AppSettingsRepository
import app.data.sync.ApiAndDispatcherPair
import app.data.sync.OfflineModeSettings
import app.feedback.FeedbackPromptStore
import app.flow.ApiFlowSource
import app.channel.ChannelUseCase as ChannelFlowSource
import app.keyvalue.AppPreferences
import app.mediasession.MediaNotificationBuilder
import app.notifications.NotificationRequestDataSource
import app.offline4.DownloadManagerHolder
import app.offline4.OfflineContentDownloaderImpl
import purchases.PurchaseJsonConverter
import network.api.ApiServiceWrapper
import app.resolve.ObservableValue
import playback.TrackSkippingManager
import app.storage.KeyValueStore as KeyValuePersistence
import app.storage.KeyValueStore
import com.obrezo.framework.storage.channels.ChannelsDatabase
import com.obrezo.framework.storage.performanceEvents.PerformanceEventsDatabase
import playback.PlaybackInfoProducer
import playback.PlaybackManager
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.room.Room
import com.squareup.moshi.Moshi
import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.Provider
import kotlinx.coroutines.Dispatchers

/**
 * provider and caseId are fixed at construction, and any caseId not matched by a numbered branch
 * falls to the else branch.
 */
class SingletonProvider(
    val provider: Provider<*>,
    val caseId: Int
) : Factory<Any> {

    // The first argument is not used.
    constructor(ignored: Any?, provider: Provider<*>, caseId: Int) : this(provider, caseId)

    // Creates the dependency selected by caseId.
    override fun get(): Any = when(caseId) {
        // KeyValuePersistence is an import alias of KeyValueStore, so cases 0 and 1 both expect a
        // KeyValueStore from provider.
        0 -> PendingPurchaseRepository(provider.get() as KeyValuePersistence)
        1 -> AppPreferences(provider.get() as KeyValueStore)
        // Cases 2, 8, 14 and 26 require provider to yield a Context.
        2 -> MediaNotificationBuilder(provider.get() as Context)
        3 -> TrackSkipperHolder(provider.get() as TrackSkippingManager)
        4 -> CacheAvailabilityChecker(provider.get() as PlaybackInfoProducer)
        5 -> TrackSkipperHolder(provider.get() as TrackSkippingManager)
        // Returns the application context rather than the Application itself, after passing it to
        // Preconditions.checkNotNullFromProvides.
        6 -> (provider.get() as Application).getApplicationContext().also { Preconditions.checkNotNullFromProvides(it) }
        7 -> NotificationRequestDataSource(provider.get() as KeyValueStore)
        8 -> CleverTapLogger(provider.get() as Context)
        9 -> FeedbackPromptStore(provider.get() as KeyValueStore)
        // Pass-through cases return the very object provider gave, not a wrapper.
        10 -> (provider.get() as ObservableValue<*>).also { Preconditions.checkNotNullFromProvides(it) }
        11 -> (provider.get() as ObservableValue<*>).also { Preconditions.checkNotNullFromProvides(it) }
        12 -> PurchaseJsonConverter(provider.get() as Moshi)
        13 -> CurrentTrackRepository(provider.get() as ApiService)
        14 -> {
            // The database is opened on "channels.db". Destructive migration is set before build()
            // creates it.
            val builder = Room.databaseBuilder(provider.get() as Context, ChannelsDatabase::class.java, "channels.db")
            // With destructive migration, Room recreates the database instead of failing when no
            // migration path covers a schema change, so stored channel data is lost on such an
            // upgrade.
            builder.fallbackToDestructiveMigration(true)
            // Each get() for this case builds a separate database instance.
            builder.build() as ChannelsDatabase
        }
        15 -> {
            val store = provider.get() as ChannelRepository
            // Dispatchers.IO goes through Preconditions.checkNotNullFromProvides before it reaches the source, as in cases 20 and 25.
            val ioDispatcher = Dispatchers.IO
            Preconditions.checkNotNullFromProvides(ioDispatcher)
            // ChannelFlowSource is an import alias of ChannelUseCase, so this constructs a
            // ChannelUseCase.
            ChannelFlowSource(store, ioDispatcher)
        }
        16 -> {
            val api = provider.get() as ApiService
            val ioDispatcher = Dispatchers.IO
            // Dispatchers.IO is passed to ApiFlowSource as is.
            ApiFlowSource(api, ioDispatcher)
        }
        17 -> ApiServiceWrapper(provider.get() as ApiService)
        18 -> (provider.get() as StateHolder).also { Preconditions.checkNotNullFromProvides(it) }
        19 -> AccountApiSource(provider.get() as ApiService)
        20 -> {
            val api = provider.get() as ApiService
            val ioDispatcher = Dispatchers.IO
            Preconditions.checkNotNullFromProvides(ioDispatcher)
            MemberSessionRemoteSource(api, ioDispatcher)
        }
        21 -> DownloadManagerHolder(provider.get() as DownloadManager)
        22 -> OfflineModeSettings(provider.get() as KeyValueStore)
        23 -> (provider.get() as OfflineContentDownloaderImpl).also { Preconditions.checkNotNullFromProvides(it) }
        24 -> (provider.get() as AppSettingsRepository).also { Preconditions.checkNotNullFromProvides(it) }
        25 -> {
            val api = provider.get() as ApiService
            val ioDispatcher = Dispatchers.IO
            Preconditions.checkNotNullFromProvides(ioDispatcher)
            // The API service and IO dispatcher are paired in one object built on each call.
            ApiAndDispatcherPair(api, ioDispatcher)
        }
        26 -> {
            // This database lives in its own file, separate from the channels database built in
            // case 14.
            val builder = Room.databaseBuilder(provider.get() as Context, PerformanceEventsDatabase::class.java, "performance_events.db")
            // The 1 -> 2 migration is registered on the builder before build() creates the database.
            builder.addMigrations(PerformanceEventsDatabase.eventsConverter)
            builder.build() as PerformanceEventsDatabase
        }
        // Cases 27, 28 and the else branch all return the PlaybackManager from provider unchanged.
        27 -> (provider.get() as PlaybackManager).also { Preconditions.checkNotNullFromProvides(it) }
        28 -> (provider.get() as PlaybackManager).also { Preconditions.checkNotNullFromProvides(it) }
        else -> (provider.get() as PlaybackManager).also { Preconditions.checkNotNullFromProvides(it) }
    }
}
