/*
 * Runs the expanded now-playing screen. It fills the screen's view model with collaborators from
 * the dependency component, then binds LiveData observers, click listeners and composable content
 * to the view binding. Each observer and listener is a PlayerCallback or PlayerClickListener built
 * from this fragment and an integer index, and the public methods here update the views as state
 * changes. Android calls onAttach before onViewCreated, so the view model's fields are set before
 * observePlayerInfo runs. The artworkStackUiInfo built in onViewCreated must exist before
 * applyArtworkLayout reads its padding. skipBubble keeps the last bubble so that the next one can
 * hide it first.
 */
package com.obrezo.app.ui.player

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels

import playsession.AnalyticsHub as AnalyticsTracker

import artwork.ArtworkLayout
import player.slide.ArtworkStackUiInfo

import bubble.BubbleDimensions
import bubble.SkipBubble

import app.mediaroute.MediaRouteDialogFactory as CastDialogFactory


import com.obrezo.jr.R

import composeui.setThemedContent

import app.connectivity2.NoInternetMode

import content.toContentString


import databinding.FragmentPlayerExpandedBinding

import viewbinding.viewBinding

import drawables.getDrawableCompat

import injection.FragmentComponentUtil

import insets.windowInsets

import mediaroute.setUpMediaRouteButton

import navigation.navController

import app.player2.CastEvent
import app.player2.ExpandedPlayerViewModel
import app.player2.PlayerControlsViewModel
import app.player2.HighlightType as ProgressStyle

import app.player3.ExpandedPlayerObserver as PlayerCallback
import app.player3.ExpandedPlayerClickListener as PlayerClickListener
import app.player3.PopupAnchorHolder
import app.player3.TrackTitleCopyListener as TrackLabelTouchListener


import app.misc.PlayerUtils

import app.common.AppNavigation

import viewmodel.SessionViewModel


import skip.SkipInterval
import app.skip.SliderState


import app.channels.CacheAvailabilityChecker
import app.core4.OfflinePlayableChecker
import app.channels.TargetHolder
import app.channels.TrackPlayerInfoObserver
import app.channels.TrackSkipperHolder

import app.offline.cleanup.OfflineContentManager
import playbackinfo.PlaybackInfoCache
import app.schedule.GetCurrentlyAiringChannelEventUseCase
import app.schedule.IsCurrentlyAiringUseCase

import kotlin.math.min
import analytics.CrashlyticsLogger

/**
 * The layout id is passed to the Fragment constructor, so Fragment inflates the view itself and
 * binding only binds to it.
 */
class ExpandedPlayerFragment : Fragment(R.layout.fragment_player_expanded) {

    /**
     * Assigned in onAttach, so reading it before attach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var analyticsTracker: AnalyticsTracker

    /**
     * Scoped to this fragment, so it is shared by nothing outside it and outlives configuration
     * changes of this fragment only.
     */
    val playerViewModel: ExpandedPlayerViewModel by viewModels()

    /**
     * Scoped to the activity, so other fragments in the same activity get the same instance;
     * slideInfo is observed from it in onViewCreated.
     */
    val followViewModel: PlayerControlsViewModel by activityViewModels()

    /**
     * Activity-scoped like followViewModel; its navigation is replaced in onViewCreated with the
     * same AppNavigation given to playerViewModel.
     */
    val trackViewModel: SessionViewModel by activityViewModels()

    /**
     * Binds lazily to the fragment's view, so it is only usable while that view exists.
     */
    val binding by viewBinding(FragmentPlayerExpandedBinding::bind)

    /**
     * Filled by casting a provider result, so a provider returning another type fails with
     * ClassCastException during attach.
     */
    lateinit var playerHelper: PopupAnchorHolder

    /** The crash reporter that the artwork stack reports to; assigned in onAttach. */
    lateinit var crashAnalytics: CrashlyticsLogger

    /**
     * Stays 0 until onCreate reads the dimen resource; updateArtworkStackUiInfo and
     * applyArtworkLayout both read it later.
     */
    private var artworkWidthRatio: Float = 0f
    /**
     * Rebuilt on each updateArtworkStackUiInfo call; applyArtworkLayout reads artworkPadding from
     * it and throws if it was never built.
     */
    lateinit var artworkStackUiInfo: ArtworkStackUiInfo
    /**
     * Null until the first skip bubble is created in handleSkipState.
     */
    private var skipBubble: SkipBubble? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The dependency graph is reached through the fragment, so this only works once the
        // fragment is attached to its host.
        val appComponent = FragmentComponentUtil.component(this).appComponent
        analyticsTracker = appComponent.analyticsService()
        playerHelper = appComponent.anchorContainerProvider.get() as PopupAnchorHolder
        crashAnalytics = appComponent.crashAnalyticsProvider.get()

        // Fetched again by the same call as above; appComponent and the fragment-level component
        // both supply collaborators below.
        val component = FragmentComponentUtil.component(this)
        val viewModel = playerViewModel
        val app = component.appComponent
        // Collaborators are set as fields rather than passed in, so any new field the view model
        // needs must be assigned in this block.
        viewModel.watchlistUseCase = app.transportGateway()
        viewModel.webServiceClient = app.check()
        viewModel.onUserContextUpdateUseCase = component.sessionInfo()
        viewModel.trackPlayerInfoStream = app.playbackControllerProvider.get() as PlaybackInfoCache
        // Channel and playlist history each get their own TargetHolder wrapped around a separately
        // fetched provider value.
        viewModel.getChannelListeningHistoryUseCase = TargetHolder(app.userPlaybackProvider.get())
        viewModel.getPlaylistListeningHistoryUseCase = TargetHolder(app.userPlaybackProvider.get())
        viewModel.sessionManager = app.connectivityModeUseCase()
        // Must be assigned before the GetCurrentlyAiringChannelEventUseCase below, which is given
        // this same instance.
        viewModel.playerContentUseCase = CacheAvailabilityChecker(app.playerManager())
        viewModel.isContentInPlayerOfflinePlayableUseCase = OfflinePlayableChecker(
            app.playerManager(),
            app.offlineContentManagerProvider.get() as OfflineContentManager
        )
        viewModel.isPlayingLiveUseCase = component.createTrackPlayerInfoObserver()
        viewModel.playerSlideInfoStream = app.playerSlideInfoStream()
        // createFollowedContentHolder is called twice, so the follow action and the followed state
        // use two separate holders.
        viewModel.followChannelUseCase = component.createFollowedContentHolder()
        viewModel.followedStateUseCase = component.createFollowedContentHolder()
        viewModel.belleTixUseCases = component.createBelleTixUseCases()
        viewModel.collapsePlayerUseCase = component.collapsePlayerUseCase()
        viewModel.cleverTapLogger = app.cleverTapLogger()
        viewModel.sleepTimer = component.sleepTimer()
        viewModel.mediaInfoMonitor = app.playbackUserProvider.get() as playback.MediaInfoMonitor
        // Built from the upcoming event repository, an IsCurrentlyAiringUseCase driven by the app
        // clock, and the playerContentUseCase set above.
        viewModel.getCurrentlyAiringChannelEventUseCase = GetCurrentlyAiringChannelEventUseCase(
            app.upcomingEventRepositoryProvider.get(), IsCurrentlyAiringUseCase(app.appClock()), viewModel.playerContentUseCase)
        viewModel.getDraleLixUseCase = component.createVoteController()
        viewModel.trackSkipperHolder = app.playbackDownloadsFactory.get() as TrackSkipperHolder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read once per fragment instance, so resource qualifiers are applied again only when the
        // fragment is recreated.
        artworkWidthRatio = PlayerUtils.getDimenFloat(resources, R.dimen.artwork_width_ratio)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // playerErrorView is nullable in the binding, so the error content is set only in layouts
        // that contain it.
        binding.playerErrorView?.let { setThemedContent(it) { ExpandedPlayerContent(playerViewModel) } }
        setThemedContent(binding.progressBarAnchor.wingedPlayButtonComposeView) { WingedPlayButton(playerViewModel) }

        // Observers use viewLifecycleOwner, so they are removed when the view is destroyed and a
        // recreated view does not register them twice.
        playerViewModel.trackDisplayInfo.observe(viewLifecycleOwner, PlayerCallback(this, 4))
        playerViewModel.content.observe(viewLifecycleOwner, PlayerCallback(this, 5))
        playerViewModel.status.observe(viewLifecycleOwner, PlayerCallback(this, 6))
        playerViewModel.history.observe(viewLifecycleOwner, PlayerCallback(this, 7))
        playerViewModel.isPlaying.observe(viewLifecycleOwner, PlayerCallback(this, 8))
        playerViewModel.showAdView.observe(viewLifecycleOwner, PlayerCallback(this, 9))
        playerViewModel.historyTiles.observe(viewLifecycleOwner, PlayerCallback(this, 10))
        playerViewModel.trackSkipState.observe(viewLifecycleOwner, PlayerCallback(this, 11))
        playerViewModel.trackAvailableLiveData.observe(viewLifecycleOwner, PlayerCallback(this, 1))
        playerViewModel.followedLiveData.observe(viewLifecycleOwner, PlayerCallback(this, 12))
        playerViewModel.controlsShowing.observe(viewLifecycleOwner, PlayerCallback(this, 13))
        playerViewModel.followResult.observe(viewLifecycleOwner, PlayerCallback(this, 14))
        playerViewModel.playerState.observe(viewLifecycleOwner, PlayerCallback(this, 15))
        playerViewModel.errorState.observe(viewLifecycleOwner, PlayerCallback(this, 16))
        playerViewModel.skippingEnabled.observe(viewLifecycleOwner, PlayerCallback(this, 17))

        with(binding) {
            // Builds artworkStackUiInfo and hands it to the artwork layout helper before any tile
            // or layout callback can read it.
            updateArtworkStackUiInfo()

            // The current-tile callback uses the same PlayerCallback type as the LiveData
            // observers, with its own index.
            artworkFrameLayout.setCurrentTileListener(PlayerCallback(this@ExpandedPlayerFragment, 18))

            with(progressBarAnchor) {
                forwardButton.setOnClickListener(PlayerClickListener(this@ExpandedPlayerFragment, 9))
                skipTrackRelativeLayout.setOnClickListener(PlayerClickListener(this@ExpandedPlayerFragment, 0))
                playPauseButton.setOnClickListener(PlayerClickListener(this@ExpandedPlayerFragment, 1))
            }
            skipTrackButton.setOnClickListener(PlayerClickListener(this@ExpandedPlayerFragment, 2))
            trackInfoArea.setOnClickListener(PlayerClickListener(this@ExpandedPlayerFragment, 3))

            with(infoControls) {
                followButton.apply {
                    // The background is set in code from the padded selector drawable, so it
                    // overrides any background given in the layout.
                    background = getDrawableCompat(requireContext(), R.drawable.following_icon_selector_padded)
                    setOnClickListener(PlayerClickListener(this@ExpandedPlayerFragment, 4))
                }

                infoControlsSeparator.setOnClickListener(PlayerClickListener(this@ExpandedPlayerFragment, 5))

                // Hidden on horizontal tablets but still given a click listener below.
                collapsePlayerButtonRelativeLayout.isVisible = !resources.getBoolean(R.bool.is_horizontal_tablet)
                collapsePlayerButtonRelativeLayout.setOnClickListener(PlayerClickListener(this@ExpandedPlayerFragment, 6))

                // setAlwaysVisible keeps the cast button shown even when no media routes are
                // found.
                mediaRouteButton.setAlwaysVisible(true)
                mediaRouteButton.setDialogFactory(CastDialogFactory())
                setUpMediaRouteButton(requireContext().applicationContext, mediaRouteButton)
            }

            livePreview.playLivePreviewButton.setOnClickListener(PlayerClickListener(this@ExpandedPlayerFragment, 7))
        }

        // navController needs the fragment's view, so navigation is built here and not in
        // onAttach.
        val navigation = AppNavigation()
        navigation.navController = navController(this)
        val viewModel = playerViewModel
        viewModel.navigation = navigation
        // Runs after navigation is set, so work started here already has a navigation target.
        viewModel.observePlayerInfo()
        trackViewModel.navigation = navigation

        followViewModel.slideInfo.observe(viewLifecycleOwner, PlayerCallback(this, 0))
        playerViewModel.trackPlayerInfo.observe(viewLifecycleOwner, PlayerCallback(this, 2))
        // windowInsets may return null, in which case insets are never observed for this view.
        windowInsets(this)?.observe(viewLifecycleOwner, PlayerCallback(this, 3))
    }

    /**
     * Builds artworkStackUiInfo from dimension resources and the screen size. On horizontal
     * tablets it subtracts the action bar height and the system bar insets from the screen height.
     * For example, heightPixels 1600, action bar 112 and insets top 48 and bottom 96 give 1600 -
     * (112 + 144) = 1344.
     */
    fun updateArtworkStackUiInfo() {
        val displayMetrics = resources.displayMetrics
        // Stays 0 when insets are not known yet, so only the action bar is subtracted.
        var intoRectHeight = 0
        windowInsets(this)?.value?.let { systemBarInsets ->
            intoRectHeight = systemBarInsets.bottom + systemBarInsets.top
        }

        artworkStackUiInfo = ArtworkStackUiInfo(
            artworkWidthRatio = artworkWidthRatio,
            useControlsHeightForScaling = !resources.getBoolean(R.bool.expanded_player_ignore_controls_artwork),
            topInfoBarHeight = resources.getDimensionPixelSize(R.dimen.expanded_player_topbar_height),
            trackDataHeight = resources.getDimensionPixelSize(R.dimen.player_calculations_track_data_height),
            controlsHeight = resources.getDimensionPixelSize(R.dimen.expanded_player_controls_height),
            playerAdAreaHeight = resources.getDimensionPixelSize(R.dimen.player_ad_area_height),
            artworkPadding = resources.getDimensionPixelSize(R.dimen.player_expanded_track_info_vertical_padding),
            screenWidth = displayMetrics.widthPixels,
            screenHeight = if (resources.getBoolean(R.bool.is_horizontal_tablet)) {
                // Reads the theme's actionBarSize; index 0 matches the single attribute asked for,
                // and 0f is used when the theme does not define it.
                val actionBarSizeTypedArray =
                    requireActivity().theme.obtainStyledAttributes(intArrayOf(R.attr.actionBarSize))
                val actionBarHeight =
                    actionBarSizeTypedArray.getDimension(0, 0f)
                        .toInt() + intoRectHeight
                // The TypedArray is recycled only after its value has been read.
                actionBarSizeTypedArray.recycle()
                displayMetrics.heightPixels - actionBarHeight
            } else {
                displayMetrics.heightPixels
            },
            nonStackedTrackDataHeight = resources.getDimensionPixelSize(R.dimen.player_track_data_height),
            minArtworkDimensions = resources.getDimensionPixelSize(R.dimen.player_min_artstack_height),
            maxArtworkDimensions = resources.getDimensionPixelSize(R.dimen.player_max_artstack_height),
            maxHeightCoefficient = resources.getInteger(R.integer.artwork_stack_view_max_height_coefficient)
        )

        // The artwork view's layout helper gets the new info object, so a later call replaces what
        // it uses.
        binding.artworkFrameLayout.layoutHelper.artworkStackUiInfo = artworkStackUiInfo
    }

    /**
     * Builds the skip bubble and returns it without showing it; the caller calls show. Bounds come
     * from the whole root view on horizontal tablets and from headerBackground otherwise. The
     * bubble is anchored to the skip-track layout, with centered gravity, dimension resources and
     * an arrow.
     */
    fun createSkipBubble(message: String): SkipBubble {
        val playerBinding = binding
        return SkipBubble(requireActivity(), R.layout.bubble_message_simple).apply {
            // view is null once the view is destroyed, and the code then falls back to
            // headerBackground.
            val rootView = this@ExpandedPlayerFragment.view
            if (this@ExpandedPlayerFragment.resources.getBoolean(R.bool.is_horizontal_tablet) && rootView != null) {
                boundsView = rootView
                refresh()
            } else {
                // If headerBackground is absent from the layout, boundsView is not set at all.
                playerBinding.headerBackground?.let {
                    boundsView = it
                    refresh()
                }
            }

            bubbleView?.setText(message, TextView.BufferType.NORMAL)
            showNonIntrusively()

            anchorView = playerBinding.progressBarAnchor.skipTrackRelativeLayout
            refresh()
            setGravity(Gravity.CENTER)
            bubbleView?.gravity = Gravity.CENTER_VERTICAL

            // These are resource ids, not pixel sizes.
            dimensions = BubbleDimensions(
                R.dimen.skipping_bubble_line_spacing_extra,
                R.dimen.skipping_bubble_corner_radius,
                R.dimen.skipping_bubble_max_width
            )

            showArrow = true
        }
    }

    /**
     * Sets equal top and bottom padding on the track info container, then gives the artwork view
     * and the container the heights from artworkLayout. It reads artworkStackUiInfo, so
     * updateArtworkStackUiInfo must have run first.
     */
    fun applyArtworkLayout(artworkLayout: ArtworkLayout) {
        val playerBinding = binding
        val trackInfoContainer = playerBinding.trackInfoContainer
        val artworkView = playerBinding.artworkFrameLayout
        val artworkPadding = artworkStackUiInfo.artworkPadding
        var tabletHeightOffset = 0
        // The same padding is used above and below, so the vertical space taken by padding is
        // twice artworkPadding.
        trackInfoContainer.setPadding(0, artworkPadding, 0, artworkPadding)
        val artworkParams = artworkView.layoutParams
        artworkParams.height = artworkLayout.artworkHeight
        // The params object is assigned back so the view picks up the new height and requests
        // layout.
        artworkView.layoutParams = artworkParams

        val ignoreControls = resources.getBoolean(R.bool.expanded_player_ignore_controls_artwork)
        val topBarHeight =
            if (!ignoreControls) resources.getDimensionPixelSize(R.dimen.expanded_player_topbar_height) else 0
        val trackDataHeight = resources.getDimensionPixelSize(R.dimen.player_calculations_track_data_height)
        val controlsHeight =
            if (!ignoreControls) resources.getDimensionPixelSize(R.dimen.expanded_player_controls_height) else 0
        val adAreaHeight =
            if (playerViewModel.slideInfoLiveData.value != null) resources.getDimensionPixelSize(R.dimen.player_ad_area_height) else 0
        if (resources.getBoolean(R.bool.is_horizontal_tablet)) {
            val systemBarInsets = windowInsets(this)?.value
            val intoRectHeight = if (systemBarInsets != null) systemBarInsets.bottom + systemBarInsets.top else 0
            val actionBarSizeTypedArray =
                requireActivity().theme.obtainStyledAttributes(intArrayOf(R.attr.actionBarSize))
            tabletHeightOffset = actionBarSizeTypedArray.getDimension(0, 0f).toInt() + intoRectHeight
            actionBarSizeTypedArray.recycle()
        }

        val availableHeight = (resources.displayMetrics.heightPixels - tabletHeightOffset - topBarHeight -
                controlsHeight - adAreaHeight - trackDataHeight).toFloat()
        val artworkAreaHeight = availableHeight - artworkStackUiInfo.artworkPadding * 2
        val maxHeightCoefficient = resources.getInteger(R.integer.artwork_stack_view_max_height_coefficient)
        val maxArtworkHeight = min(
            resources.displayMetrics.widthPixels / maxHeightCoefficient * artworkWidthRatio,
            resources.getDimensionPixelSize(R.dimen.player_max_artstack_height).toFloat()
        )
        if (artworkAreaHeight < maxArtworkHeight) {
            (0.61803555f * artworkAreaHeight).coerceIn(artworkAreaHeight, maxArtworkHeight)
        }

        val containerParams = trackInfoContainer.layoutParams
        // Only the height is taken from artworkLayout; the width stays as the layout defines it.
        containerParams.height = artworkLayout.trackInfoHeight
        trackInfoContainer.layoutParams = containerParams
    }

    /**
     * skip true shows the skip-track layout and hides play/pause; false does the opposite. In
     * NoInternetMode play/pause is disabled. The back and skip buttons are enabled only when
     * canSkipOnDemand is true and the player is online. For example, skip true with
     * canSkipOnDemand false shows the skip button but leaves it disabled.
     */
    fun updateSkipControls(skip: Boolean) {
        with(binding) {
            // A null playerState fails the type check, so it counts as online.
            val isNoInternet = playerViewModel.playerState.value is NoInternetMode

            with(progressBarAnchor) {
                skipTrackRelativeLayout.isVisible = skip
                playPauseButton.isVisible = !skip
                playPauseButton.isEnabled = !isNoInternet
                backButton.isEnabled = playerViewModel.canSkipOnDemand && !isNoInternet
            }

            skipTrackButton.isVisible = skip
            skipTrackButton.isEnabled = playerViewModel.canSkipOnDemand && !isNoInternet
            skipTrackIcon.isEnabled = playerViewModel.canSkipOnDemand && !isNoInternet
        }
    }

    /**
     * The when is used as an expression, so it must cover every CastEvent, and adding a constant
     * breaks compilation until a message is added. Channel and playlist messages use the content
     * name, show messages use the current track title, and a missing value becomes an empty
     * string.
     */
    fun showFollowResultToast(result: CastEvent) {
        val content = playerViewModel.content.value
        // With no content the name is empty, and the message is still shown.
        val contentName = content?.toContentString().orEmpty()

        when (result) {
            CastEvent.CHANNEL_FOLLOWED -> getString(R.string.x_has_been_added_to_your_followed_channels, contentName)
            CastEvent.CHANNEL_UNFOLLOWED -> getString(R.string.x_has_been_removed_from_your_followed_channels, contentName)
            CastEvent.PLAYLIST_FOLLOWED -> getString(R.string.x_has_been_added_to_your_followed_playlists, contentName)
            CastEvent.PLAYLIST_UNFOLLOWED -> getString(R.string.x_has_been_removed_from_your_followed_playlists, contentName)
            CastEvent.SHOW_FOLLOWED -> getString(R.string.x_has_been_added_to_your_followed_shows, playerViewModel.getCurrentTrackTitle().orEmpty())
            CastEvent.SHOW_UNFOLLOWED -> getString(R.string.x_has_been_removed_from_your_followed_shows, playerViewModel.getCurrentTrackTitle().orEmpty())
            CastEvent.ERROR_CONTACTING_SERVER -> getString(R.string.error_contacting_server)
            CastEvent.ERROR_SKIPPING -> getString(R.string.error_unable_to_skip)
            CastEvent.ERROR_FOLLOWING_CHANNEL -> getString(R.string.error_unable_to_follow_channel)
            CastEvent.ERROR_UNFOLLOWING_CHANNEL -> getString(R.string.error_unable_to_unfollow_channel)
            CastEvent.ERROR_FOLLOWING_PLAYLIST -> getString(R.string.error_unable_to_follow_playlist)
            CastEvent.ERROR_UNFOLLOWING_PLAYLIST -> getString(R.string.error_unable_to_unfollow_playlist)
            CastEvent.ERROR_FOLLOWING_SHOW -> getString(R.string.error_unable_to_follow_show)
            CastEvent.ERROR_UNFOLLOWING_SHOW -> getString(R.string.error_unable_to_unfollow_show)
            CastEvent.ERROR_REMOTE_MUTE -> getString(R.string.volume_muted_while_playing_remotely)
            CastEvent.STARTED_CASTING -> getString(R.string.started_casting)
        }.let { Toast.makeText(requireActivity(), it, Toast.LENGTH_LONG).show() }
    }

    /**
     * Each call attaches new touch listeners built with the given trackUrl, replacing the ones
     * from the previous track.
     */
    fun updateTrackLabels(title: String?, artist: String?, trackUrl: String?) {
        val playerBinding = binding
        playerBinding.trackTitleLabel.text = title
        val artistLabel = playerBinding.trackArtistLabel
        artistLabel.text = artist
        playerBinding.trackTitleLabel.setOnTouchListener(TrackLabelTouchListener(trackUrl, this))
        artistLabel.setOnTouchListener(TrackLabelTouchListener(trackUrl, this))
    }

    /**
     * Picks the progress drawable for each style; the when covers every style, and getDrawable
     * gets a null theme.
     */
    fun updateProgressStyle(progressStyle: ProgressStyle) {
        val progressBar = binding.progressBarAnchor.progressBar
        val res = resources

        progressBar.progressDrawable = when (progressStyle) {
            ProgressStyle.NONE -> res.getDrawable(R.drawable.expanded_player_horizontal_progress, null)
            ProgressStyle.LIVE -> res.getDrawable(R.drawable.expanded_player_horizontal_progress_on_air, null)
            ProgressStyle.OFFLINE -> res.getDrawable(R.drawable.expanded_player_horizontal_progress_offline, null)
        }
    }

    /**
     * First sets visibility through updateSkipControls: every state except SkipIdle shows the skip
     * controls. Then it sets the skip button's enabled state for that state. SkipFeedback and
     * SkipExhausted also replace the bubble, and SkipExhausted also logs an analytics event.
     */
    fun handleSkipState(skipState: SliderState) {
        with(binding.progressBarAnchor) {
            updateSkipControls(skip = skipState != SliderState.SkipIdle)
            val isNoInternet = playerViewModel.playerState.value is NoInternetMode
            val hasInternetConnection = !isNoInternet

            // The skip area is disabled offline whatever the skip state is.
            skipTrackRelativeLayout.isEnabled = hasInternetConnection

            when (skipState) {
                SliderState.SkipAllowed -> {
                    // Allowed skips still require a connection.
                    skipButton.isEnabled = hasInternetConnection
                }
                SliderState.SkipIdle -> {
                    // SkipIdle already passed false above, so this call gives the same visibility.
                    updateSkipControls(skip = false)
                }
                SliderState.SkipBlocked -> {
                    skipButton.isEnabled = false
                }
                is SliderState.SkipFeedback -> {
                    // Follows the state's own flag even when offline, unlike SkipLimit below.
                    skipButton.isEnabled = skipState.shouldBeEnabled
                    // The previous bubble's dialog is hidden first so bubbles do not stack;
                    // nothing is hidden when there is no earlier bubble or dialog.
                    skipBubble?.dialog?.hide()
                    val bubble = createSkipBubble(getString(R.string.skipped_show))
                    bubble.show()
                    skipBubble = bubble
                }
                is SliderState.SkipLimit -> {
                    // Enabled only when the state allows it and the player is online.
                    skipButton.isEnabled = skipState.shouldBeEnabled && !isNoInternet
                }
                is SliderState.SkipExhausted -> {
                    skipButton.isEnabled = false
                    skipBubble?.dialog?.hide()
                    val bubble = createSkipBubble(getString(R.string.no_more_skips))
                    bubble.show()
                    skipBubble = bubble

                    val viewModel = playerViewModel
                    // Maps each SkipInterval to its plurals resource; the when covers every
                    // interval.
                    val periodRes = when (skipState.interval) {
                        SkipInterval.SECOND -> R.plurals.skip_second
                        SkipInterval.MINUTE -> R.plurals.skip_minute
                        SkipInterval.HOUR -> R.plurals.skip_hour
                        SkipInterval.DAY -> R.plurals.skip_day
                        SkipInterval.WEEK -> R.plurals.skip_week
                        SkipInterval.MONTH -> R.plurals.skip_month
                        SkipInterval.YEAR -> R.plurals.skip_years
                    }
                    // intervalTime is passed twice: first to choose the plural form, then as the
                    // format argument. For example, HOUR with 3 formats skip_hour using its form
                    // for 3.
                    val skipPeriod = resources.getQuantityString(
                        periodRes, skipState.intervalTime, skipState.intervalTime
                    )
                    // The event name and the skip_period key are literal strings, so changing
                    // either changes what is logged.
                    viewModel.cleverTapLogger.logEvent(
                        "Premium Out of Skips Tooltip Displayed",
                        mapOf("skip_period" to skipPeriod)
                    )
                }
            }
        }
    }
}
