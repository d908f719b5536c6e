package app.channels

import app.channel.GetFollowedChannelsUseCase
import app.feedback.FeedbackConfig
import app.preferences.RemoteDataPreferencesDataSource
import dagger.internal.Factory
import dagger.internal.Provider
import repository.DataPreferencesRepository

/**
 * A factory of module bindings built from one provider, or from none: type chooses what get()
 * builds, and the provider must yield the type that branch casts to.
 */
class ModuleBinding(
    @JvmField val type: Int,
    o: Any?,
    @JvmField val provider: Provider<*>?
) : Factory<Any> {

    /** The form for the module's bindings that take no input. */
    constructor(o: Any?, type: Int) : this(type, o, null)

    override fun get(): Any {
        when (type) {
            26 -> return FeedbackConfig()
            // The followed-channels repository is handed on as it is.
            27 -> return provider!!.get() as GetFollowedChannelsUseCase
            else -> return DataPreferencesRepository(provider!!.get() as RemoteDataPreferencesDataSource)
        }
    }
}
