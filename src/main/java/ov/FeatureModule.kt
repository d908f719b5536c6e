package ov

import app.datasource.LocalUpcomingShowsDataSource
import app.resolve.ObservableValue
import app.history.ListenHistoryLocalDataSource
import dagger.internal.Factory
import features.DisplayMetricsHolder

/**
 * Two roles under one name. Built with a tag alone, it is one of the graph's DI modules (the tag
 * tells which; the bindings take it and read nothing from it). Built with a module and an index, it
 * is the factory of that module's bindings that take no input: index chooses what get() builds.
 */
class FeatureModule(
    o: Any?,
    @JvmField val index: Int
) : Factory<Any> {

    constructor(tag: Int) : this(null, tag)

    override fun get(): Any {
        when (index) {
            8 -> return ListenHistoryLocalDataSource()
            6 -> return ObservableValue<Any?>()
            15 -> return LocalUpcomingShowsDataSource()
            else -> return DisplayMetricsHolder()
        }
    }
}
