package app.player.queue

/** A purchase whose product or plan is unknown, so it is not acknowledged. */
object UnresolvedPurchase
