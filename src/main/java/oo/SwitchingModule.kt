package oo

import analytics.FirebaseAnalyticsHolder
import api.StateHolder
import app.player.session.OfflinePlaylistHolder
import app.resolve.ObservableValue
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.internal.Factory
import features.AppFeatures
import premium.PremiumServiceKeyProvider

/**
 * Two roles under one name. Built with a tag alone, it is one of the graph's DI modules (the tag
 * tells which; the bindings take it and read nothing from it). Built with a module and an index, it
 * is the factory of that module's bindings that take no input: index chooses what get() builds.
 */
class SwitchingModule(
    o: Any?,
    @JvmField val index: Int
) : Factory<Any> {

    constructor(tag: Int) : this(null, tag)

    override fun get(): Any {
        when (index) {
            // The analytics of the default Firebase app.
            5 -> return FirebaseAnalyticsHolder(FirebaseApp.getInstance().get(FirebaseAnalytics::class.java)!!)
            6 -> return ObservableValue<Any?>()
            8 -> return StateHolder()
            11 -> return OfflinePlaylistHolder()
            13 -> return PremiumServiceKeyProvider()
            else -> return AppFeatures()
        }
    }
}
