package x0

import app.sync.LocalSubscriptionDataSource
import dagger.internal.Factory
import dagger.internal.Provider

/**
 * The two-provider factory: index chooses what get() builds, and the providers must yield the
 * types that branch casts to. A mismatch throws ClassCastException when get() is called.
 */
class BufferStatus(
    o: Any?,
    @JvmField val firstProvider: Provider<*>,
    @JvmField val secondProvider: Provider<*>,
    @JvmField val index: Int
) : Factory<Any> {

    override fun get(): Any {
        when (index) {
            // The member's subscriptions as last fetched, kept in memory.
            else -> return LocalSubscriptionDataSource()
        }
    }
}
