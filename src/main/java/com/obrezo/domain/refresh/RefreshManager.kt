package com.obrezo.domain.refresh

import config.ActiveRefresh
import config.ConfigRepository
import config.RefreshStrategy
import config.ScheduledRefresh

/**
 * Manages the refreshes of config repositories.
 * An active refresh can be moved to the scheduled list.
 */
internal class RefreshManager() {

    // log labels by repository, taken over by the refresh when it begins
    private val logLabels = mutableMapOf<ConfigRepository, String>()

    // currently running refreshes
    private val activeRefreshes = mutableListOf<ActiveRefresh>()

    // pending refreshes, each with the method that runs it
    private val scheduledRefreshes = mutableListOf<ScheduledRefresh>()

    /** Move an active refresh to scheduled refreshes. */
    fun ActiveRefresh.rescheduleRefresh(refreshMethod: suspend () -> Unit) {
        // The refresh leaves the active list before its scheduled copy is added, so it is never in
        // both lists.
        activeRefreshes -= this
        // The scheduled copy keeps the repository, log label, strategy and last refresh time, and
        // adds the method that will run it later.
        val converted = ScheduledRefresh(
            repository,
            logLabel,
            refreshStrategy,
            lastRefresh,
            refreshMethod
        )
        scheduledRefreshes.add(converted)
    }

    /** Begins a new active refresh for this repository. */
    internal fun ConfigRepository.beginRefresh(
        refreshStrategy: RefreshStrategy
    ): ActiveRefresh {

        // Takes the repository's pending log label, or null if none was set.
        val refresh = ActiveRefresh(
            repository = this,
            logLabel = logLabels[this],
            refreshStrategy = refreshStrategy
        )

        activeRefreshes += refresh

        // now that the active refresh exists, we don't need to hold a reference to it in this list
        logLabels -= this

        return refresh
    }

    /**
     * Sets the log label for the refreshing repository; the next refresh it begins takes it over.
     */
    internal fun ConfigRepository.setLogLabel(logLabel: String) {
        // A later call replaces an earlier label that no refresh has taken yet.
        logLabels[this] = logLabel
    }
}
