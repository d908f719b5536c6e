package app.channels

import app.preferences.RemoteDataPreferencesDataSource
import dagger.internal.Factory
import dagger.internal.Provider
import repository.DataPreferencesRepository

/**
 * A factory of module bindings built from one provider: type chooses what get() builds, and the
 * provider must yield the type that branch casts to.
 */
class ModuleBinding(
    @JvmField val type: Int,
    o: Any?,
    @JvmField val provider: Provider<*>
) : Factory<Any> {

    override fun get(): Any {
        when (type) {
            else -> return DataPreferencesRepository(provider.get() as RemoteDataPreferencesDataSource)
        }
    }
}
