package app.injection

import app.player.queue.StateCollector
import billing.DiscountCalculator
import dagger.internal.Factory

/**
 * The factory of the account module's bindings that take no input: index chooses what get()
 * builds.
 */
class SimpleFactory(
    o: Any?,
    @JvmField val index: Int
) : Factory<Any> {

    override fun get(): Any {
        when (index) {
            0 -> return DiscountCalculator()
            // The mobile plans as last fetched, kept in memory.
            else -> return StateCollector()
        }
    }
}
