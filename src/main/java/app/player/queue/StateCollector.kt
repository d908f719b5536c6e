package app.player.queue

import app.billing.MobilePlan

/**
 * The in-memory cache of mobile plans: the plan list and the single active plan, each null until
 * fetched or after the cache is cleared.
 */
class StateCollector {
    var plans: List<MobilePlan>? = null
    var plan: MobilePlan? = null
}
