/*
 * Wraps one AnalyticsHub instance in a holder that only exposes it.
 */
package app.analytics

import playsession.AnalyticsHub

class AnalyticsManagerHolder(
    val analyticsManager: AnalyticsHub,
)
