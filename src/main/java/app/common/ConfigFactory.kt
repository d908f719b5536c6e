package app.common

import com.obrezo.framework.networking.dataTransferObjects.OfflineModeConfigDto
import com.squareup.moshi.Moshi
import dagger.internal.Factory
import dagger.internal.Provider

/**
 * Builds the JSON adapter the offline mode config is stored with, from the app's Moshi.
 */
class ConfigFactory(
    type: Int,
    o: Any?,
    @JvmField val moshiProvider: Provider<*>,
    flag: Boolean
) : Factory<Any> {

    override fun get(): Any = (moshiProvider.get() as Moshi).adapter(OfflineModeConfigDto::class.java)
}
