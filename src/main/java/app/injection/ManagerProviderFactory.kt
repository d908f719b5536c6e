/*
 * Builds manager objects for dependency injection from four providers read in order: a
 * subscription status manager, a member status manager, a playlists sync manager and a scheduled
 * event notifier. The id fixed at construction chooses the branch, and each get call builds a new
 * object. Id 0 is the only branch that wires a callback. The manager it builds refreshes through
 * the member subscription repository and copies that repository's current subscription map into
 * the manager's own new StatusRepository.
 */
package app.injection

import app.billing.AppConfig as PremiumPassManager
import app.billing.PlaylistMapper as SubscriptionStatusManager
import app.billing.StatusRepository

import app.playlists.PlaylistsManager

import app.user.MemberStatusManager
import app.user.UserContextManager

import features.AppFeatures
import time.TimeManager

import coroutine.ComponentCoroutineScope

import analytics.CrashlyticsLogger

import dagger.internal.Factory
import dagger.internal.Provider

import duration.FixedDurationProvider

import upcomingevents.UpcomingEventsRepositoryImpl as UpcomingEventsRepository

import org.joda.time.Duration

import playback.PlayerContentManager

import repository.PlaylistsRepository

import premium.PremiumServiceKeyProvider

import app.membership.MemberSubscriptionRepository

import app.model2.ScheduledEventNotifier

import app.resolve.EmptyContextProvider

import scopes.CoroutineScopes

import app.member.ComponentConfig
import session.PlaylistsSyncManager

/** Creates one of several dependencies, selected by [id], from the four given providers. */
class ManagerProviderFactory(
    component: Any?,
    val firstProvider: Provider<*>,
    val secondProvider: Provider<*>,
    val thirdProvider: Provider<*>,
    val fourthProvider: Provider<*>,
    val id: Int
) : Factory<Any> {

    /**
     * Ids 0 to 2 are matched directly, and any other value, such as 3 or -1, builds a
     * ScheduledEventNotifier. A provider value of the wrong type makes its as cast throw
     * ClassCastException.
     */
    override fun get(): Any {
        return when (id) {
            0 -> {
                val memberSubscriptionRepository = firstProvider.get() as MemberSubscriptionRepository
                val premiumServiceKeyProvider = secondProvider.get() as PremiumServiceKeyProvider
                val timeManager = thirdProvider.get() as TimeManager
                val applicationCoroutineScope = fourthProvider.get() as EmptyContextProvider
                val duration = Duration.standardDays(1L)
                val durationProvider = FixedDurationProvider(duration)
                // A refresh fetches the signed-in member's subscriptions, then reads the members' stored
                // subscriptions into the manager's repository.
                lateinit var manager: SubscriptionStatusManager
                // lateinit lets the callback name the manager it is passed into. The callback must
                // not run until this assignment finishes, because reading manager earlier throws
                // UninitializedPropertyAccessException. Inside the callback, a null member skips
                // the refresh, but the copy still runs. Entries are keyed by memberId.toString(),
                // so member 42 lands under "42", and a later entry with the same string overwrites
                // an earlier one.
                manager = SubscriptionStatusManager(StatusRepository(), applicationCoroutineScope, memberSubscriptionRepository.scope, premiumServiceKeyProvider.key) { repository ->
                    manager.member()?.let { memberSubscriptionRepository.refreshSubscriptions(it) }
                    memberSubscriptionRepository.scope.value.forEach { (memberId, subscriptions) -> repository.store[memberId.toString()] = subscriptions }
                }
                // The manager is returned only after the assignment, so the instance the callback
                // refers to and the one handed to callers are the same object.
                manager
            }
            1 -> {
                val memberSessionManager = firstProvider.get() as ComponentConfig
                val subscriptionStatusManager = secondProvider.get() as SubscriptionStatusManager
                val premiumPassManager = thirdProvider.get() as PremiumPassManager
                val crashAnalytics = fourthProvider.get() as CrashlyticsLogger
                MemberStatusManager(memberSessionManager, subscriptionStatusManager, premiumPassManager, crashAnalytics)
            }
            2 -> {
                val appFeatures = firstProvider.get() as AppFeatures
                val playlistsManager = secondProvider.get() as PlaylistsManager
                val playlistsRepository = thirdProvider.get() as PlaylistsRepository
                val userContextManager = fourthProvider.get() as UserContextManager
                // Each PlaylistsSyncManager gets a new scope from CoroutineScopes.newScope rather
                // than a shared injected scope.
                val coroutineScope = CoroutineScopes.newScope()
                PlaylistsSyncManager(appFeatures, playlistsManager, playlistsRepository, userContextManager, coroutineScope)
            }
            else -> {
                val appFeatures = firstProvider.get() as AppFeatures
                val playerContentManager = secondProvider.get() as PlayerContentManager
                val upcomingEventsRepository = thirdProvider.get() as UpcomingEventsRepository
                val timeManager = fourthProvider.get() as TimeManager
                // The notifier likewise gets a ComponentCoroutineScope built here, one per
                // instance.
                val coroutineScope = ComponentCoroutineScope()
                ScheduledEventNotifier(appFeatures, playerContentManager, upcomingEventsRepository, timeManager, coroutineScope)
            }
        }
    }
}
