package ac

import accountdata.AccountRemoteDataSource
import ads.AdsConsentProvider
import analytics.AppsFlyerLogger
import android.content.Context
import androidx.room.Room
import api.ApiService
import api.StateHolder
import app.channel.dao.ChannelRepository
import app.channel.state.RefreshInterval
import app.channels.TransportGateway
import app.data.sync.ApiAndDispatcherHolder
import app.followed.ApiServiceHolder
import app.offline2.OfflineContentRepository
import app.player.session.AudioFocusController
import app.player.session.ChannelRoutineCache
import app.player.session.NoisyAudioRegistrar
import app.player.session.PlaybackContentRepository
import app.player.session.RemoteOnlineTracksDataSource
import app.preferences.RemoteDataPreferencesDataSource
import app.skipping.RemoteTrackSkippingDataSourceImpl
import app.storage.KeyValueStore
import app.sync.PremiumPassApiHolder
import com.obrezo.framework.storage.channels.ChannelsDatabase
import com.obrezo.framework.storage.offlineListening.OfflineContentDatabase
import config.BuildType
import dagger.internal.Factory
import dagger.internal.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import modal.request.ModalRequestHolder
import modal.request.ModalRequestManager
import playback.PlaybackEvent
import playback.PlayerContentResetter
import playback.TransportController

/**
 * The one-provider factory: index chooses what get() builds, and provider must yield the type
 * that branch casts to. A mismatch throws ClassCastException when get() is called.
 */
class SwitchingFactory(
    o: Any?,
    @JvmField val provider: Provider<*>,
    @JvmField val index: Int
) : Factory<Any> {

    constructor(provider: Provider<*>, index: Int) : this(null, provider, index)

    override fun get(): Any {
        when (index) {
            // The data preferences' remote source is handed on as it is.
            1 -> return provider.get() as RemoteDataPreferencesDataSource
            2 -> return RemoteTrackSkippingDataSourceImpl(provider.get() as ApiService)
            3 -> return TransportGateway(provider.get() as TransportController)
            4 -> return AppsFlyerLogger(provider.get() as Context)
            5 -> return AdsConsentProvider(provider.get() as Context)
            // Maps on the ordinal: RELEASE (0) refreshes daily, DEBUG every 15 minutes.
            8 -> return when ((provider.get() as BuildType).ordinal) {
                0 -> RefreshInterval(1)
                else -> RefreshInterval(0)
            }
            9 -> return ChannelRepository(provider.get() as ChannelsDatabase)
            // The followed channels' API, read on the IO dispatcher.
            10 -> return ApiServiceHolder(provider.get() as ApiService, Dispatchers.IO)
            // The member's session state holder is handed on as it is.
            12 -> return provider.get() as StateHolder
            14 -> return AccountRemoteDataSource(provider.get() as ApiService)
            15 -> return PremiumPassApiHolder(provider.get() as ApiService)
            // The simple message modals: requests go through the modal request manager and are
            // shown from the main thread.
            16 -> return ModalRequestHolder(provider.get() as ModalRequestManager, MainScope())
            18 -> return Room.databaseBuilder(provider.get() as Context, OfflineContentDatabase::class.java, "offline_content.db").build()
            19 -> return OfflineContentRepository(provider.get() as OfflineContentDatabase)
            20 -> return ApiAndDispatcherHolder(provider.get() as ApiService, Dispatchers.IO)
            22 -> return AudioFocusController(provider.get() as Context)
            23 -> return ChannelRoutineCache(provider.get() as KeyValueStore)
            24 -> return NoisyAudioRegistrar(provider.get() as Context)
            25 -> return PlaybackContentRepository(provider.get() as KeyValueStore)
            // The playback manager is the playback error producer the managers listen to.
            26 -> return provider.get() as PlaybackEvent
            28 -> return RemoteOnlineTracksDataSource(provider.get() as ApiService, Dispatchers.IO)
            else -> return PlayerContentResetter()
        }
    }
}
