package zm

import api.ApiService
import app.user.UserContextManager
import dagger.internal.Factory
import dagger.internal.Provider

/**
 * Two factories under one name. Built on the user context manager alone, get() builds a new
 * UserContextReader over it. Built with a module, get() hands on the API as the votes' remote
 * source.
 */
class ContextBindingFactory private constructor(
    @JvmField val provider: Provider<*>,
    private val apiSource: Boolean
) : Factory<Any> {

    constructor(userContextManagerProvider: Provider<*>) : this(userContextManagerProvider, false)

    constructor(module: Any?, apiProvider: Provider<*>) : this(apiProvider, true)

    override fun get(): Any {
        if (apiSource) {
            return provider.get() as ApiService
        }
        return UserContextReader(provider.get() as UserContextManager)
    }
}
