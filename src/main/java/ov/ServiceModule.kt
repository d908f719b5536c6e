package ov

import accountdata.AccountLocalDataSource
import analytics.CrashlyticsLogger
import app.network.NetworkingBlockerInterceptor
import dagger.internal.Factory
import java.util.concurrent.Executor

/**
 * Two roles under one name. Built with a tag alone, it is one of the graph's DI modules (the tag
 * tells which; the bindings take it and read nothing from it). Built with a module and an index, it
 * is the factory of that module's bindings that take no input: index chooses what get() builds.
 */
class ServiceModule(
    o: Any?,
    @JvmField val index: Int
) : Factory<Any> {

    constructor(tag: Int) : this(null, tag)

    override fun get(): Any {
        when (index) {
            4 -> return CrashlyticsLogger()
            8 -> return AccountLocalDataSource()
            // The downloads' executor: each download task runs on its own thread.
            9 -> return Executor(Runnable::run)
            else -> {
                // One blocker for the whole app: the clients add it as an interceptor and the
                // connectivity mode manager sets it.
                return NetworkingBlockerInterceptor()
            }
        }
    }
}
