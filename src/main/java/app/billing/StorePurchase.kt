package app.billing

import org.joda.time.DateTime

/** A purchase of a subscription in a store ([store]) from an app ([app]), and when it completed. */
data class StorePurchase(val state: CastState, val completedAt: DateTime?, val store: Store?, val app: PurchaseApp?) {
    /** A store, by its name ("google-play", "itunes" ...). */
    data class Store(val name: String)

    /** The app a purchase was made in, by its application id. */
    data class PurchaseApp(val appId: String)
}
