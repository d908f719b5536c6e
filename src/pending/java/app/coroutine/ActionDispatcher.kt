/*
 * Routes each value a flow emits to one of thirty branches, selectors 0 to 28 plus a fallback,
 * chosen by the integer fixed at construction. Each branch casts the owner to the one type it
 * needs, so an owner or value of the wrong type fails with a ClassCastException on the first
 * emission. Most branches push the value into state the owner holds, such as a state flow, an
 * observable value or a list, or they start and cancel the owner's coroutine jobs. Some branches
 * ignore the value and use the emission only as a trigger. Longer reactions are in helper methods
 * that emit calls for selectors 0, 6, 11, 19, 23 and 28, and selectors 6 and 19 share
 * handleToggle, which checks the selector again to pick its owner.
 */
@file:Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import app.artwork.Content
import app.artwork.ResolvedPlaylistContent
import app.artwork.ResolvedRadioContent
import app.artwork.ResolvedShowEpisodeContent
import app.artwork.TrackChangeEvent2
import app.auth.AuthAction
import app.billing.FreeTrialOffer
import app.billing.NoOffer
import app.billing.NoSpecialOffer
import app.billing.PercentOffOffer
import app.billing.PlaylistMapper
import app.billing.PlaylistQuery
import app.billing.PlaylistSnapshot
import app.billing.PremiumOfferWrapper
import app.billing.PremiumPassActivation
import app.billing.PremiumPassGranted
import app.billing.SpecialOffer
import app.billing.SubscribeNowOffer
import app.channel.state.ListenHistoryItem
import app.channel.state.OfflineTrack
import app.connectivity2.AppConnectivityModeManager
import app.connectivity2.ConnectivityMode
import app.connectivity2.NoInternetMode
import app.connectivity2.OfflineAppMode
import app.connectivity2.OfflineMode
import app.connectivity2.OnlineAppMode
import app.core.AppBinding
import app.episodes.RadioShowDetailsViewModel
import app.likes.LikesEmptyState
import app.likes.LikesViewModel
import app.likes.TrackUpvote
import app.main.BaseViewModel
import app.main.MainViewModel
import app.member.AccountResponse
import app.member.ComponentConfig
import app.member.ListenHistorySyncer
import app.model2.Show
import app.offline.cleanup.DownloadRequirements
import app.offline3.OfflineContentState
import app.offline3.OfflineModeContentViewModel
import app.offline3.OfflineModeTarget
import app.offline3.ScreenState
import app.offline4.DownloadRequirementFlags
import app.offline4.OfflineContentDownloaderImpl
import playback.PlaybackManager
import app.playback.monitor.OfflineTrackPlayedWatcher
import app.playback.monitor.ParallelStreamingDetector
import playsession.AnalyticsHub
import playsession.PlaySessionTracker
import app.premium.banner.BannerNone
import premium.banner.BasePremiumUpsellViewModel
import app.premium.banner.BasicBanner
import premium.banner.DiscountBanner
import premium.banner.PremiumBanner
import premium.banner.TrialBanner
import app.player.session.TrackReplenishCallback
import app.refresh.ConfigRefreshCoordinator
import app.resolve.Failure
import app.resolve.ObservableValue
import app.resolve.Result
import app.resolve.Success
import app.schedule.RenleRexViewModel2
import app.skip.SkipRuleset
import playback.TrackSkippingManager
import app.snapshot.SnapshotHolder
import app.snapshot.SnapshotValue
import app.streaming.StreamingController
import app.styles.ChannelFilter
import app.styles.ChannelFilters
import app.styles.EmptyFilters
import app.styles.StylesViewModel
import app.text.SpanUtils
import app.ui.binding.TextModeBinding
import app.ui.controller.ControllerBase
import app.user.UserContext
import app.user.util.UserContexts
import app.util.ListUtils
import com.obrezo.app.ui.MainActivity
import com.obrezo.app.ui.settings.PrivacySettingsFragment
import com.obrezo.jr.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.skydoves.balloon.Balloon
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import md5bbf3647c4f7dbc399bb40031da5bc49a.BarWidgetProvider
import md5bbf3647c4f7dbc399bb40031da5bc49a.TileWidgetProvider
import org.joda.time.DateTime
import org.joda.time.Duration

/** Flow collector whose handling of each emitted value is chosen by [selector]. */
class ActionDispatcher(val owner: Any?, val selector: Int) : FlowCollector<Any?> {

    /**
     * Applies the new status to the mapper before publishing it to currentStatus, so anything
     * observing currentStatus sees a status the mapper has already applied.
     */
    suspend fun handleSubscriptionStatus(status: PlaylistSnapshot) {
        val mapper = owner as PlaylistMapper
        mapper.logger.debug("Subscription status now: $status")
        mapper.applyStatus(status)
        mapper.currentStatus.value = status
    }

    /**
     * Records in preferences the first time a response shows a registered member, then keeps the
     * latest outcome in wasRegistered. A null response, a null member or a guest counts as not
     * registered. The preference is written only on a change to registered, with wasRegistered
     * null or false before, and it is never cleared here.
     */
    suspend fun updateAccountAssociation(response: AccountResponse?) {
        val config = owner as ComponentConfig
        // A member whose guest flag is explicitly false has a registered account.
        val isRegistered = response?.member?.isGuest == false
        if (isRegistered && config.wasRegistered != true) {
            config.preferences.store.putBoolean("wasPreviouslyAssociatedWithRegisteredAccount", true)
        }
        // Stored after the check, so the next response is compared against this one rather than
        // against the preference.
        config.wasRegistered = isRegistered
    }

    /**
     * Suspends until the manager's isInitialized flow yields true, so requirements are never
     * handed to an uninitialised manager. It then maps the enum to a network flag and passes the
     * combined flags to the downloader.
     */
    suspend fun applyDownloadRequirements(requirements: DownloadRequirements) {
        val downloader = owner as OfflineContentDownloaderImpl
        downloader.manager.isInitialized.first { it }
        downloader.logger.debug("Setting download reqs to $requirements")
        // Worked values: UNMETERED_ONLY gives 2 or 0x10 = 0x12, and ANY_NETWORK gives 1 or 0x10 =
        // 0x11.
        val networkFlag =
            when (requirements) {
                DownloadRequirements.UNMETERED_ONLY -> 2
                DownloadRequirements.ANY_NETWORK -> 1
            }
        // 0x10 is added to the network flag in every case
        downloader.setRequirements(DownloadRequirementFlags(networkFlag or 0x10))
    }

    /**
     * Waits for the first non-null app mode, fetches tracks by the online or offline path that
     * matches it, and appends them to the callback's queue.
     */
    suspend fun replenishQueue(callback: TrackReplenishCallback) {
        val replenisher = owner as ChannelsQueryLambda
        val logger = replenisher.logger
        logger.debug("received queue replenisment request, trying to procure tracks.")
        // When the mode is neither online nor offline, the method returns early, logs no warning
        // and appends nothing to the callback.
        val mode = replenisher.modeSource.appMode.first { it != null }
        val result =
            when (mode) {
                is OnlineAppMode -> replenisher.fetchOnlineTracks(mode)
                is OfflineAppMode -> replenisher.fetchOfflineTracks(mode)
                else -> return
            }
        // tracks is null when the result carries no data and also when the list is empty, so
        // either case ends in the warning below with nothing appended.
        val tracks = result.dataOrNull()?.let { ListUtils.nonEmptyOrNull(it) }
        if (tracks != null) {
            logger.debug("autoReplenishQueue: appending " + ChannelsQueryLambda.describe(tracks))
            callback.append(tracks)
        } else {
            logger.warn("Failed to get any tracks to replenish queue. Request abandoned.")
        }
    }

    /**
     * The when below checks the selector again: 6 drives the parallel streaming detector, and any
     * other value, which here is 19, drives the connectivity mode manager.
     */
    suspend fun handleToggle(enabled: Boolean) {
        when (selector) {
            6 -> {
                val detector = owner as ParallelStreamingDetector
                val settings = detector.settings
                val logger = detector.logger
                // Disabling cancels the updater job and sets it to null, so a later enable starts
                // from a clean handle.
                if (!enabled) {
                    logger.debug("Stop active streaming updater")
                    detector.updaterJob?.cancel()
                    detector.updaterJob = null
                    return
                }
                logger.debug("Start active streaming updater")
                // The interval setting is in seconds and becomes a Joda Duration, so a setting of
                // 30 gives a 30-second Duration. The initial delay is passed on as a raw long
                // without unit conversion.
                val interval = Duration.standardSeconds(settings.activeStreamingIntervalSeconds().toLong())
                val initialDelay = settings.activeStreamingInitialDelay().toLong()
                detector.startUpdater(interval, initialDelay)
            }

            else -> {
                val manager = owner as AppConnectivityModeManager
                manager.logger.debug("premium access: $enabled")
                // The stored offline-mode flag is set to false before updateMode runs, so the mode
                // update runs with the flag already off.
                if (!enabled) {
                    manager.settings.store.putBoolean("offlineModeEnabled", false)
                }
                manager.updateMode()
                // The previous premium job is cancelled in both cases before a new one may be
                // launched below, so this manager never keeps two refresh loops from successive
                // toggles.
                manager.premiumJob?.cancel()
                if (!enabled) {
                    // On loss of access, the stored offline expiry is replaced with null and
                    // stamped with the current clock time, and no new job is started.
                    val offlineAccess = manager.offlineAccess
                    offlineAccess.storage.saveExpiry(null, offlineAccess.timeProvider.clock.now())
                    return
                }
                // refreshPremium runs once at once, then a job in the refresher's own scope keeps
                // running while the app is in the foreground. Its handle goes into premiumJob so
                // the next toggle can cancel it.
                manager.refreshPremium()
                val refresher = manager.premiumRefresher
                val appForegroundFlow = manager.appState.isForeground
                val serverTimeGetter = { manager.serverTime() }
                manager.premiumJob =
                    refresher.scope.launch {
                        refresher.runWhileForeground(appForegroundFlow, serverTimeGetter)
                    }
            }
        }
    }

    /**
     * Each branch casts value and owner to the types it expects, so whoever builds this collector
     * must pair the selector with a matching owner and flow.
     */
    override suspend fun emit(value: Any?) {
        when (selector) {
            0 ->
                replenishQueue(value as TrackReplenishCallback)

            1 -> {
                value as UserContext

                val hub = owner as AnalyticsHub

                // A null userId, meaning the context has no member, gives Crashlytics an empty
                // string, gives the profile an Identity of null, and gives Analytics a null user
                // id.
                val userId = UserContexts.member(value)?.id
                val crashlytics = hub.crashlytics
                val crashlyticsId = userId?.toString() ?: ""
                crashlytics.log("Setting user it to \"$crashlyticsId\"")
                FirebaseCrashlytics.getInstance().setUserId(crashlyticsId)

                val profileTracker = hub.profileTracker
                val profile = mapOf("Identity" to userId)
                profileTracker.client?.updateProfile(profile)
                profileTracker.logger.info("set user id to $userId")

                hub.firebase.analytics.setUserId(userId?.toString())
            }

            2 -> {
                value as Content?

                val tracker = owner as PlaySessionTracker

                // A null content ends the current session. Any other content starts a new session
                // only when it differs from the current session's content.
                if (value == null) {
                    tracker.endSession()
                } else {
                    val current = tracker.currentSession

                    val isSameContent =
                        if (current != null) {
                            val currentContent = current.content

                            // Show episodes are compared by show id, not by episode, so a
                            // different episode of the same show keeps the session, while a
                            // non-episode value after an episode always starts a new one. Other
                            // content types defer to matches.
                            if (currentContent is ResolvedShowEpisodeContent) {
                                val incoming = value as? ResolvedShowEpisodeContent
                                val incomingShow = incoming?.show

                                incomingShow != null && currentContent.show.id == incomingShow.id
                            } else {
                                currentContent.matches(value)
                            }
                        } else {
                            // With no current session, any non-null content starts one.
                            false
                        }

                    if (!isSameContent) {
                        tracker.startSession(value)
                    }
                }
            }

            3 ->
                (owner as ObservableValue<Any?>).setValue(value)

            4 -> {
                value as Triple<PlaylistQuery?, SpecialOffer, ConnectivityMode>

                val playlist = value.first
                val offer = value.second
                val mode = value.third

                val logic = owner as BasePremiumUpsellViewModel

                // For example, a playlist with a standard banner and a wrapped FreeTrialOffer,
                // while the mode is not offline, gives a TrialBanner with the offer's length. The
                // same offer in offline mode gives a BasicBanner, and any other offer that is
                // neither NoOffer nor a wrapper also gives a BasicBanner.
                val banner =
                    when {
                        // nothing to show without a playlist, a standard banner or an offer
                        playlist == null ||
                            !logic.isStandardBanner() ||
                            offer == NoOffer -> BannerNone

                        offer is PremiumOfferWrapper -> {
                            if (mode is OfflineMode) {
                                BasicBanner(playlist)
                            } else {
                                when (val o = offer.wrapped) {
                                    is FreeTrialOffer -> TrialBanner(playlist, o.length)

                                    is PercentOffOffer -> DiscountBanner(playlist, o.minimumPercentOff)

                                    is SubscribeNowOffer -> PremiumBanner(playlist)

                                    NoSpecialOffer -> BannerNone
                                }
                            }
                        }

                        else -> BasicBanner(playlist)
                    }

                // The state is set before the log line and refresh, so both see the new banner.
                logic.mutableState.value = banner
                logic.logger.info("premium upsell updated: " + logic.mutableState.value)
                logic.refresh()
            }

            5 -> {
                value as OfflineTrack
                val watcher = owner as OfflineTrackPlayedWatcher
                watcher.logger.debug("Marking Offline track played: " + value.displayName)
                val repository = watcher.offlineTracks
                // The play time is read on the current context, then the write runs on the data
                // source's dispatcher, and the collector suspends until the write finishes.
                val playedAt = watcher.timeProvider.clock.now()
                val dataSource = repository.dataSource
                val content = value.content
                val trackId = value.id
                withContext(dataSource.dispatcher) {
                    dataSource.markPlayed(content, trackId, playedAt)
                }
            }

            6 ->
                handleToggle(value as Boolean)

            7 -> {
                value as Interaction

                val items = owner as SnapshotStateList<Interaction>

                // Keeps items equal to the interactions still in progress: each start event is
                // added, and each end or cancel removes the start event it references. Other
                // Interaction kinds are ignored.
                when (value) {
                    is HoverInteraction.Enter -> items.add(value)
                    is HoverInteraction.Exit -> items.remove(value.enter)
                    is FocusInteraction.Focus -> items.add(value)
                    is FocusInteraction.Unfocus -> items.remove(value.focus)
                    is PressInteraction.Press -> items.add(value)
                    is PressInteraction.Release -> items.remove(value.press)
                    is PressInteraction.Cancel -> items.remove(value.press)
                }
            }

            // Only a true value builds and shows the registration prompt; false does nothing.
            8 ->
                if (value as Boolean) {
                    val f = owner as PrivacySettingsFragment
                    val context = f.requireContext()

                    val builder =
                        Balloon.Builder(context)
                            .setCornerRadius(
                                context.resources
                                    .getDimensionPixelSize(
                                        R.dimen.component__toasty_balloon__corner_radius,
                                    )
                                    .toFloat(),
                            )
                            .setBackgroundColor(
                                ContextCompat.getColor(
                                    context,
                                    if (context.resources.getDimensionPixelSize(
                                            R.dimen.component__toasty_balloon__stroke_width,
                                        ) > 0
                                    ) {
                                        R.color.component__toasty_balloon__stroke
                                    } else {
                                        R.color.component__toasty_balloon__solid
                                    },
                                ),
                            )
                            .setLayout(R.layout.toasty_balloon)
                            .setVisibleArrow(false)
                            .setLifecycleOwner(f.viewLifecycleOwner)

                    builder.build()
                    val balloon = builder.build()

                    // Both child views are required, and a layout that lacks either one throws a
                    // NullPointerException naming the missing resource.
                    val view = balloon.getContentView().findViewById<View>(R.id.toastyBalloonContainer)
                    val dismissButton =
                        ViewBindings.findChildViewById<ImageButton>(view, R.id.dismissButton)
                            ?: throw NullPointerException(
                                "Missing required view with ID: ${view.resources.getResourceName(R.id.dismissButton)}",
                            )
                    val textView =
                        ViewBindings.findChildViewById<TextView>(view, R.id.textView)
                            ?: throw NullPointerException(
                                "Missing required view with ID: ${view.resources.getResourceName(R.id.textView)}",
                            )

                    TextModeBinding(view as ConstraintLayout, dismissButton, textView)
                    dismissButton.setOnClickListener { balloon.dismiss() }

                    // The account-creation string is inserted into the prompt and then made
                    // clickable within it, and a tap calls onCreateAccountClick with this balloon.
                    // LinkMovementMethod is set so the text view passes taps to the span.
                    val clickableText = f.getString(R.string.create_a_free_account)
                    val promptText = f.getString(R.string.email_prefs_registration_prompt, clickableText)
                    val obj = SpannableString(promptText)

                    SpanUtils.makeClickable(
                        obj,
                        promptText,
                        clickableText,
                        false,
                    ) { f.onCreateAccountClick(balloon) }

                    textView.text = obj
                    textView.movementMethod = LinkMovementMethod()
                    // The balloon is anchored below the fragment's view only when that view
                    // exists, but the launch below tells the view model the prompt was shown in
                    // both cases.
                    f.view?.let { balloon.showAlignBottom(it) }

                    val viewModel = f.viewModel

                    viewModel.viewModelScope.launch { viewModel.onRegistrationPromptShown() }
                }

            // The emitted value is not used, and each emission reloads the schedule.
            9 ->
                (owner as RenleRexViewModel2).reloadSchedule()

            10 -> {
                val (hasAccess, mode) = value as Pair<Boolean, ConnectivityMode>
                (owner as PremiumPassActivation).update(hasAccess, mode)
            }

            11 ->
                handleSubscriptionStatus(value as PlaylistSnapshot)

            12 -> {
                value as List<Show>

                val logic = owner as RadioShowDetailsViewModel
                // The show state is true when the emitted list holds a show with the same id as
                // the view model's show, and false for an empty list.
                logic.updateShowState(value.any { it2 -> it2.id == logic.show.id })
            }

            13 -> {
                val enabled = value as Boolean
                val controller = owner as StreamingController
                // Enabling delegates to runIntraPlaylistUpdater. Disabling unregisters the
                // callback, then cancels the updater job and sets it to null.
                if (enabled) {
                    controller.runIntraPlaylistUpdater()
                } else {
                    controller.playbackSource.callbacks.unregister(controller.callback)
                    controller.updaterJob?.cancel()
                    controller.updaterJob = null
                }
            }

            14 -> {
                val isInForeground = value as Boolean
                val coordinator = owner as ConfigRefreshCoordinator
                val logger = coordinator.logger

                if (isInForeground) {
                    // The clock is read once, so every refresher launched below gets the same
                    // time. When the app goes to the background, each refresher is stopped
                    // directly without launching a coroutine.
                    val serverTime = coordinator.timeProvider.clock.now()
                    logger.debug("App foregrounded, notifying refreshers.")
                    for (entry in coordinator.refreshers.values) {
                        val refresher = entry.refresher
                        refresher.scope.launch { refresher.refresh(serverTime) }
                    }
                } else {
                    logger.debug("App backgrounded, notifying refreshers.")
                    for (entry in coordinator.refreshers.values) {
                        entry.refresher.stop()
                    }
                }
            }

            15 -> {
                value as Result<List<ChannelFilter>>
                val viewModel = owner as StylesViewModel

                // A Success becomes ChannelFilters even when its list is empty; only a Failure
                // logs an error and yields EmptyFilters.
                val data =
                    when (value) {
                        is Success -> ChannelFilters(value.data)

                        is Failure -> {
                            viewModel.logger.error("Failed to load channel filters - there is an empty result.")
                            EmptyFilters
                        }
                    }

                viewModel.filtersState.value = data
            }

            16 -> {
                value as List<TrackUpvote>?

                value?.let {
                    // A null list is ignored. An empty list shows the empty state. The first
                    // non-empty list launches loadTracks and keeps its job, and every later
                    // non-empty list launches refreshTracks, since tracksJob is never cleared
                    // here.
                    val viewModel = owner as LikesViewModel
                    viewModel.logger4.info("onTrackUpvotesUpdate: " + it)
                    viewModel.trackVotes = it

                    if (it.isEmpty()) {
                        viewModel.stateData.value = LikesEmptyState
                    } else if (viewModel.tracksJob == null) {
                        viewModel.tracksJob =
                            viewModel.viewModelScope.launch { viewModel.loadTracks() }
                    } else {
                        viewModel.viewModelScope.launch { viewModel.refreshTracks() }
                    }
                }

                Unit
            }

            17 ->
                (owner as SnapshotHolder).latest.set(value as SnapshotValue)

            18 -> {
                val activity = owner as MainActivity
                val viewModel = activity.mainViewModel
                // The emitted value is ignored, and the view model gets the id of the current
                // back-stack destination, or null when there is no entry.
                val destinationId = activity.navController.currentBackStackEntry?.destination?.id
                viewModel.onDestinationChanged(destinationId)
            }

            19 ->
                handleToggle(value as Boolean)

            20 -> {
                val enabled = value as Boolean
                val manager = owner as TrackSkippingManager
                // Both branches write through a cast to MutableStateFlow, so the store's flow must
                // be one. Enabling resets the ruleset to null before polling starts. Disabling
                // stops and clears the polling job, then publishes SkipRuleset.DISABLED.
                if (enabled) {
                    (manager.skipRules.store.flow as MutableStateFlow<SkipRuleset?>).value = null
                    manager.startDownPolling()
                } else {
                    manager.pollingJob?.cancel()
                    manager.pollingJob = null
                    val skipRules = manager.skipRules
                    val skipRuleset = SkipRuleset.DISABLED
                    (skipRules.store.flow as MutableStateFlow<SkipRuleset?>).value = skipRuleset
                }
            }

            // Stores the value in the shared reference, then throws AbortFlowException carrying
            // this collector as its owner. Collection stops after the first value, which stays in
            // the reference.
            21 -> {
                (owner as Ref.ObjectRef<Any?>).element = value
                throw AbortFlowException(this)
            }

            22 -> {
                value as TrackChangeEvent2

                val viewModel = owner as ListenHistorySyncer

                // The current content is read from the playback manager's state, so infoProducer
                // must be a PlaybackManager. Entries are added only for radio and playlist
                // content, keyed by the channel or playlist id, and a null content adds nothing.
                val content =
                    (viewModel.infoProducer as PlaybackManager).playerContentManager.content.state.value as Content?

                if (content != null) {
                    val track = value.track

                    when (content) {
                        is ResolvedRadioContent ->
                            viewModel.channelListenHistory.addEntry(
                                content.channel.id,
                                ListenHistoryItem(track, DateTime().millis / 1000),
                                viewModel.isOffline(),
                            )

                        is ResolvedPlaylistContent ->
                            viewModel.playlistListenHistory.addEntry(
                                content.playlist.id,
                                ListenHistoryItem(track, DateTime().millis / 1000),
                                viewModel.isOffline(),
                            )

                        else -> Unit
                    }
                }
            }

            23 ->
                updateAccountAssociation(value as AccountResponse?)

            24 ->
                if (value as ConnectivityMode !is NoInternetMode) {
                    val viewModel = owner as BaseViewModel
                    if (viewModel.userContextConfirmed) {
                        val context = viewModel.userContext
                        val subscription = UserContexts.subscription(context)
                        val action: AuthAction = viewModel.toolbarProvider.actionFor(context)

                        if (action == AuthAction.REQUEST_PREMIUM_PASS_ACTIVATION &&
                            subscription is PremiumPassGranted
                        ) {
                            (viewModel.navigation as ControllerBase).showPremiumAnnouncement(subscription.pass.id)
                            // Clearing the flag after showing means the announcement appears once
                            // per confirmation, not on every later connectivity change.
                            viewModel.userContextConfirmed = false
                        }
                    }
                }

            // The main view model's modal requests (BaseFunctionDelegate's case 25).
            25 ->
                BaseFunctionDelegate(owner as MainViewModel, selector).emit(value)

            26 ->
                (owner as OfflineModeContentViewModel).mutableState.value = value as OfflineContentState

            27 -> {
                value as ScreenState

                val target = owner as OfflineModeTarget
                // An active screen state with zero bytes used marks the target as having no
                // content before the state is published. Nothing here sets hasContent back to
                // true.
                if (value.isActive && value.usage.bytes == 0L) {
                    target.hasContent.value = false
                }
                target.screenState.value = value
            }

            28 ->
                applyDownloadRequirements(value as DownloadRequirements)

            else -> {
                // Handles every selector not matched above, negative values included, and ignores
                // the emitted value.
                val appBinding = owner as AppBinding
                val logger = appBinding.logger
                logger.info("Received widget update")

                logger.info("updateWidgets")

                val app: Context = appBinding.appContext
                val context = app.applicationContext

                // Each broadcast carries the ids of all placed widgets of that provider, so every
                // tile and bar widget gets the update. When none are placed, the id array is
                // empty.
                val tileUpdateIntent = Intent(context, TileWidgetProvider::class.java).apply {
                    action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                    val widgetManager = AppWidgetManager.getInstance(context)
                    val widgetProvider = ComponentName(context, TileWidgetProvider::class.java)
                    val widgetIds = widgetManager.getAppWidgetIds(widgetProvider)
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
                }
                context.sendBroadcast(tileUpdateIntent)

                val widgetUpdateIntent = Intent(context, BarWidgetProvider::class.java).apply {
                    action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                    val widgetManager = AppWidgetManager.getInstance(context)
                    val widgetProvider = ComponentName(context, BarWidgetProvider::class.java)
                    val widgetIds = widgetManager.getAppWidgetIds(widgetProvider)
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
                }
                context.sendBroadcast(widgetUpdateIntent)
            }
        }
    }
}
