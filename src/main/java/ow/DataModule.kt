package ow

import analytics.EventLogger
import app.player.ProcessLifecycleObserver
import app.resolve.EventBus
import app.history.ListenHistoryLocalDataSource
import dagger.internal.Factory
import trackskipping.LocalTrackSkippingDataSource

/**
 * Two roles under one name. Built with a tag alone, it is one of the graph's DI modules (the tag
 * tells which; the bindings take it and read nothing from it). Built with a module and an index, it
 * is the factory of that module's bindings that take no input: index chooses what get() builds.
 */
class DataModule(
    o: Any?,
    @JvmField val index: Int
) : Factory<Any> {

    constructor(tag: Int) : this(null, tag)

    override fun get(): Any {
        when (index) {
            8 -> return ListenHistoryLocalDataSource()
            4 -> return EventLogger()
            10 -> return LocalTrackSkippingDataSource()
            11 -> return EventBus()
            else -> {
                // The app's foreground source; the application registers it with the process
                // lifecycle.
                return ProcessLifecycleObserver()
            }
        }
    }
}
