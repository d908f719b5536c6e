package app.billing

import java.util.concurrent.ConcurrentHashMap

/**
 * The status data a manager keeps (subscription status, premium pass) by key; logging out clears it.
 */
class StatusRepository {
    val store: MutableMap<String, Any> = ConcurrentHashMap()
}
