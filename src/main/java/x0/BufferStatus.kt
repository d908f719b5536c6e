package x0

import app.sync.LocalSubscriptionDataSource
import com.obrezo.framework.networking.dataTransferObjects.MemberSessionDto
import com.squareup.moshi.Moshi
import dagger.internal.Factory
import dagger.internal.Provider

/**
 * The two-provider factory: index chooses what get() builds, and the providers must yield the
 * types that branch casts to. A mismatch throws ClassCastException when get() is called. Built
 * with a type and one provider instead, it builds the JSON adapter the member session is stored
 * with, from the app's Moshi.
 */
class BufferStatus(
    o: Any?,
    @JvmField val firstProvider: Provider<*>,
    @JvmField val secondProvider: Provider<*>,
    @JvmField val index: Int
) : Factory<Any> {

    constructor(type: Int, o: Any?, moshiProvider: Provider<*>) : this(o, moshiProvider, moshiProvider, type)

    override fun get(): Any {
        when (index) {
            17 -> return (firstProvider.get() as Moshi).adapter(MemberSessionDto::class.java)
            // The member's subscriptions as last fetched, kept in memory.
            else -> return LocalSubscriptionDataSource()
        }
    }
}
