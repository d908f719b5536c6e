package app.core3

import app.resolve.EmptyContextProvider
import dagger.internal.Factory

/**
 * Builds the app scope. AppComponent caches it once (defaultBindingProvider) and hands that one
 * object to every binding that takes the app scope, whatever name the binding casts it to
 * (AppCoroutineScope, ApplicationScope, CoroutineScopeWrapper): all of them are EmptyContextProvider.
 */
class DefaultBindingFactory : Factory<Any> {

    override fun get(): Any = EmptyContextProvider()

    companion object {
        @JvmField
        val INSTANCE = DefaultBindingFactory()
    }
}
