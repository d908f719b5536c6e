package tb

import android.content.Context
import playback.ExternalMediaControlStateManager
import app.mediacontrol.ExternalMediaControlStateUseCase
import app.keyvalue.UserDataCache
import dagger.internal.Factory
import dagger.internal.Provider
import kotlinx.coroutines.Dispatchers
import playback.MediaInfoState
import playbackinfo.PlaybackInfoCache

/**
 * The one-provider factory: index chooses what get() builds, and provider must yield the type
 * that branch casts to. A mismatch throws ClassCastException when get() is called.
 */
class ProviderAdapter(
    o: Any?,
    @JvmField val provider: Provider<*>,
    @JvmField val index: Int
) : Factory<Any> {

    constructor(provider: Provider<*>, index: Int) : this(null, provider, index)

    override fun get(): Any {
        when (index) {
            // The app's key-value store.
            0 -> return UserDataCache(provider.get() as Context, Dispatchers.IO)
            // The external media controls' state, as the media session reads it.
            2 -> return ExternalMediaControlStateUseCase(provider.get() as ExternalMediaControlStateManager)
            else -> return MediaInfoState(provider.get() as PlaybackInfoCache)
        }
    }
}
