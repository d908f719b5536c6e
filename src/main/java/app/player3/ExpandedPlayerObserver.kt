/*
 * Applies one kind of view-model update to the views of an ExpandedPlayerFragment. The caseId
 * fixed at construction picks one branch of a when, and invoke casts the untyped value to the type
 * that branch expects, so a value of the wrong type throws. Every branch works through the shared
 * fragment, writing its binding views or calling its helpers. Some branches also read other
 * playerViewModel values (status, trackDisplayInfo, historyTiles, selectedTile, trackSkipState) at
 * the time of the call, so their result depends on those values too. A caseId outside 0 to 17
 * falls to the else branch, which treats the value as a Tile.
 */
package app.player3

import android.animation.ArgbEvaluator
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.access.FollowedState
import app.artwork.Content
import app.artwork.ResolvedPlaylistContent
import app.artwork.ResolvedRadioContent
import app.artwork.ResolvedShowEpisodeContent
import app.billing.ProductDetails
import app.connectivity2.ConnectivityMode
import app.connectivity2.NoInternetMode
import app.connectivity2.OnlineMode
import app.skip.SliderState
import content.toContentString
import app.events.unwrapChannel
import app.image.ArtworkRequestOptions
import app.ui.account.AccountLayoutUtils
import app.log.Logger
import app.misc.NoOpAction
import app.misc.PlayerUtils
import app.misc.formatDuration
import app.images.ImageUrlBuilder
import app.player2.CastEvent
import app.player2.CastState
import app.player2.ElapsedTimeInfo
import app.player2.FollowButtonState
import app.player2.HighlightType
import app.player2.PlaybackState as PlayerStatus
import app.player2.Tile
import app.player2.TrackDisplayInfo
import app.tooltip.TooltipDismissListener
import app.ui.balloon.BalloonDefaults
import com.obrezo.app.ui.player.ExpandedPlayerFragment
import com.obrezo.app.views.ArtworkStackView
import com.obrezo.jr.R
import com.bumptech.glide.Glide
import com.skydoves.balloon.Balloon
import org.joda.time.Duration
import player.slide.ConnectionState
import player.slide.PlayerSlideInfo

/**
 * Callbacks for updates of the [ExpandedPlayerFragment] view model.
 *
 * [caseId] selects which update is applied to the fragment's views.
 *
 * @see ExpandedPlayerFragment
 */
class ExpandedPlayerObserver(
    val fragment: ExpandedPlayerFragment,
    val caseId: Int,
) : (Any?) -> Unit {
    /**
     * Each instance handles a single update kind, since caseId never changes after construction;
     * the same value applied twice produces the same view state.
     */
    override fun invoke(value: Any?) {
        when (caseId) {
            0 -> {
                val slideInfo = value as PlayerSlideInfo
                fragment.binding.headerBackground?.apply {
                    val offset = slideInfo.offset
                    // ArgbEvaluator blends from the collapsed background color at offset 0 to 0
                    // (fully transparent) at offset 1, so an offset of 0.5 gives that color at
                    // about half its alpha; offsets outside 0..1 leave the background as it was.
                    if (offset in 0f..1f) {
                        setBackgroundColor(
                            ArgbEvaluator().evaluate(
                                offset,
                                fragment.context?.let {
                                    ContextCompat.getColor(it, R.color.fragment_player_collapsed__background)
                                },
                                0,
                            ) as Int
                        )
                    }
                    // Only the EXPANDED state moves the player helper's anchor to the badge view;
                    // other states keep the previous anchor.
                    if (slideInfo.visibility == ConnectionState.EXPANDED) {
                        fragment.playerHelper.anchor = fragment.binding.infoControls.badge
                    }
                }
            }

            1 -> {
                val state = value as FollowedState?
                fragment.binding.infoControls.followButton.apply {
                    // A null state hides the follow followButton and leaves its checked and enabled
                    // values as they were.
                    isVisible = state != null
                    if (state != null) {
                        val isEnabled = state.enabled
                        isChecked = state.following
                        this.isEnabled = isEnabled
                        // A disabled followButton is dimmed to the alpha from the disabled_control_alpha
                        // dimension instead of being hidden.
                        alpha = if (isEnabled) 1.0f else
                            PlayerUtils.getDimenFloat(fragment.binding.infoControls.followButton.resources,
                                R.dimen.disabled_control_alpha)
                    }
                }
            }

            2 -> {
                val offer = value as ProductDetails?
                val viewModel = fragment.playerViewModel
                // The artwork layout is recalculated from the current artworkStackUiInfo on every
                // offer change, before the offer button and text are updated.
                fragment.applyArtworkLayout(viewModel.calculateLayout(fragment.artworkStackUiInfo))
                fragment.binding.livePreview.playLivePreviewButton.apply {
                    // The button is shown only for a non-null offer that is not NoSpecialOffer.
                    isVisible = offer != null && offer != app.billing.NoSpecialOffer
                    // The text depends on the offer subtype, with the day count or percent placed
                    // into the string; null, NoSpecialOffer and any other subtype get an empty
                    // string.
                    fragment.binding.livePreview.second.text = when (offer) {
                        is app.billing.SubscribeNowOffer -> fragment.getString(R.string.subscribe_now_for_full_access)
                        is app.billing.FreeTrialOffer -> fragment.getString(R.string.get_free_xday_trial, offer.days)
                        is app.billing.PercentOffOffer -> fragment.getString(R.string.subscribe_now_at_x_pct_off, offer.percent)
                        else -> ""
                    }
                }
            }

            3 -> {
                // The UI info is refreshed first so that calculateLayout on the next line works
                // from the new values and not the old ones.
                fragment.updateArtworkStackUiInfo()
                val viewModel = fragment.playerViewModel
                fragment.applyArtworkLayout(viewModel.calculateLayout(fragment.artworkStackUiInfo))
            }

            4 -> {
                val info = value as TrackDisplayInfo
                fragment.binding.apply {
                    progressBarAnchor.apply {
                        // The maximum is in milliseconds, the same unit as the elapsed progress
                        // set by case 7.
                        progressBar.max = info.totalMilliseconds
                        durationText.text = info.formattedDuration
                        // Track labels are updated from this info only while the view model's
                        // trackSelectedFlag is set.
                        if (fragment.playerViewModel.trackSelectedFlag) {
                            fragment.updateTrackLabels(info.displayTitle, info.displayArtist, info.combinedTitle)
                        }
                        // The on-air label shows only for HighlightType.LIVE and is removed from
                        // layout for every other type.
                        onAirLabel.visibility = if (info.highlightType == HighlightType.LIVE) View.VISIBLE else View.GONE
                        fragment.updateProgressStyle(info.highlightType)
                    }
                    // Artwork counts as playing for any status except STOPPED and INACTIVE, the
                    // same rule as case 6; a null status leaves the playing state unchanged.
                    fragment.playerViewModel.status.value?.let { status ->
                        artworkFrameLayout.setIsPlaying(status != PlayerStatus.STOPPED && status != PlayerStatus.INACTIVE)
                    }
                }
            }

            5 -> {
                val content = value as Content?
                if (content != null) {
                    fragment.binding.apply {
                        infoControls.apply {
                            progressBarAnchor.onAirLabel.visibility = View.GONE
                            // With no track info yet, the progress style falls back to
                            // HighlightType.NONE.
                            fragment.updateProgressStyle(fragment.playerViewModel.trackDisplayInfo.value?.highlightType ?: HighlightType.NONE)
                            // Passing nulls clears the track labels so the content title below
                            // takes over the header.
                            fragment.updateTrackLabels(null, null, null)
                            // This when is used as an expression without an else, so these three
                            // subtypes must cover every Content; the subtitle shows "channel" or
                            // "playlist" and is hidden for show episodes.
                            subtitleText.text = when (content) {
                                is ResolvedRadioContent -> fragment.getString(R.string.channel)
                                is ResolvedPlaylistContent -> fragment.getString(R.string.playlist)
                                is ResolvedShowEpisodeContent -> ""
                            }
                            subtitleText.visibility = when (content) {
                                is ResolvedRadioContent -> View.VISIBLE
                                is ResolvedPlaylistContent -> View.VISIBLE
                                is ResolvedShowEpisodeContent -> View.GONE
                            }
                            titleText.text = content.toContentString()
                            divider.apply {
                                // Clicks on the divider go to ExpandedPlayerClickListener with
                                // case 8.
                                setOnClickListener(ExpandedPlayerClickListener(fragment, 8))
                                // The theme attribute selectableItemBackground is resolved to a
                                // resource id, which is then loaded as the divider's background
                                // drawable for touch feedback.
                                background = TypedValue().also {
                                    fragment.requireContext().theme.resolveAttribute(
                                        android.R.attr.selectableItemBackground,
                                        it,
                                        true,
                                    )
                                }.resourceId.let {
                                    ContextCompat.getDrawable(fragment.requireContext(), it)
                                }
                            }
                            // One pixel size drives both the URL and the Glide request size.
                            val artSize = fragment.resources.getDimensionPixelSize(R.dimen.fragment_player__small_channel_art_size)
                            val url = ImageUrlBuilder.buildUrl(
                                fragment.requireContext(),
                                unwrapChannel(content),
                                artSize,
                                app.channel.state.ArtworkSize.DEFAULT,
                            )
                            // The same URL loads the badge and becomes the artwork frame's
                            // placeholder; placeholder_art is shown while loading and on error.
                            Glide.with(fragment)
                                .load(url)
                                .apply(ArtworkRequestOptions.sizeOf(artSize))
                                .placeholder(R.drawable.placeholder_art)
                                .error(R.drawable.placeholder_art)
                                .into(badge)
                            artworkFrameLayout.setPlaceholderUrl(url)
                            // History tiles are requested only after the header views have been
                            // filled.
                            fragment.playerViewModel.requestHistoryTiles()
                        }
                    }
                }
            }

            6 -> {
                val status = value as PlayerStatus
                fragment.binding.artworkFrameLayout.setIsPlaying(status != PlayerStatus.STOPPED && status != PlayerStatus.INACTIVE)
            }

            7 -> {
                val time = value as ElapsedTimeInfo?
                if (time == null) {
                    fragment.binding.progressBarAnchor.apply {
                        elapsedText.text = null
                        durationText.text = null
                        progressBar.progress = 0
                    }
                } else {
                    fragment.binding.progressBarAnchor.apply {
                        elapsedText.text = time.formattedElapsedTime
                        progressBar.progress = time.elapsedTimeMs
                        // When durationMs is null, the max and duration text set earlier by case 4
                        // stay as they were.
                        time.durationMs?.let {
                            progressBar.max = it
                            durationText.text = time.formattedDuration
                        }
                    }
                }
            }

            8 -> {
                val onDemand = value as Boolean
                fragment.binding.apply {
                    // The back button is enabled only for on-demand playback (the forward button opens the sleep timer).
                    progressBarAnchor.backButton.isEnabled = onDemand
                }
            }

            9 -> {
                val remaining = value as Duration
                fragment.binding.progressBarAnchor.apply {
                    // The timer row hides only when exactly zero time remains; the text is
                    // formatted even when hidden.
                    sleepTimerRelativeLayout.visibility = if (remaining != Duration.ZERO) View.VISIBLE else View.GONE
                    sleepTimerText.text = formatDuration(remaining)
                }
            }

            10 -> {
                val tiles = value as List<Tile>
                fragment.binding.artworkFrameLayout.apply {
                    val trackSelected = fragment.playerViewModel.trackSelectedFlag
                    val viewModel = fragment.playerViewModel
                    // The history list read here is the view model's historyTiles, which can
                    // differ from the tiles passed to this update.
                    val historyList = viewModel.historyTiles.value
                    // Last position of the selected tile in the history, or the last one when none is selected
                    val selectedState = historyList?.let {
                        // The search walks backwards so the last match wins; matching compares
                        // time and track, not tile identity. With no history the result is -1,
                        // with no selected tile it is size - 1 (three entries give 2, none give
                        // -1), and an unmatched tile gives -1.
                        viewModel.selectedTile?.let { tile ->
                            it.listIterator(it.size).run {
                                while (hasPrevious()) {
                                    val element = previous()
                                    if (element.time == tile.time && element.track == tile.track) {
                                        // After previous() returns the element at index i,
                                        // nextIndex() equals i, so this yields the matching
                                        // element's own index.
                                        return@run nextIndex()
                                    }
                                }
                                -1
                            }
                        } ?: (it.size - 1)
                    } ?: -1

                    crashAnalytics = fragment.crashAnalytics
                    // The empty view shows only when the new list has no tiles.
                    emptyView.visibility = if (tiles.isEmpty()) View.VISIBLE else View.GONE
                    // The adapter's list is cleared and refilled in place, then fully refreshed,
                    // so nothing from the previous list remains.
                    adapter.data.apply {
                        clear()
                        addAll(tiles)
                    }
                    adapter.notifyDataSetChanged()

                    // With a track selected the pager jumps to the last new tile; otherwise it
                    // uses the history position found above.
                    val targetIndex = if (trackSelected) tiles.size - 1 else selectedState
                    // Passing false moves the pager without a smooth-scroll animation.
                    pager.setCurrentItem(targetIndex, false)
                    selectTile(targetIndex)

                    // Syncing right away needs a finished layout with none pending; otherwise a
                    // layout-change listener runs the sync after the next layout pass.
                    if (pager.isLaidOut && !pager.isLayoutRequested) {
                        ArtworkStackView.syncPager(this, pager, fragment.crashAnalytics)
                    } else {
                        pager.addOnLayoutChangeListener(
                            app.pager.PagerLayoutChangeListener(this, fragment.crashAnalytics),
                        )
                    }
                }
            }

            11 -> {
                val state = value as SliderState
                // Skip slider states are handled entirely by the fragment.
                fragment.handleSkipState(state)
            }

            12 -> {
                val state = value as FollowButtonState
                fragment.binding.trackInfoArea.apply {
                    // HIDDEN hides the area and keeps its current checked value; ON and OFF show
                    // it and set checked to true or false.
                    isVisible = state != FollowButtonState.HIDDEN
                    isChecked = when (state) {
                        FollowButtonState.HIDDEN -> isChecked
                        FollowButtonState.ON -> true
                        FollowButtonState.OFF -> false
                    }
                }
            }

            13 -> {
                val castState = value as CastState
                // Only the REMOTE state shows the started-casting message; every other cast state
                // does nothing.
                if (castState == CastState.REMOTE) {
                    fragment.showFollowResultToast(CastEvent.STARTED_CASTING)
                }
            }

            14 -> {
                val castEvent = value as CastEvent?
                castEvent?.let { fragment.showFollowResultToast(castEvent) }
            }

            15 -> {
                val mode = value as ConnectivityMode?
                fragment.playerViewModel.trackSkipState.value?.let { fragment.handleSkipState(it) }
                    ?: fragment.updateSkipControls(false)

                // Cast and track-info controls are enabled only in OnlineMode, while the row is
                // disabled only in NoInternetMode, so a null or any other mode disables the first
                // two but leaves the row enabled.
                val isOnline = mode is OnlineMode
                fragment.binding.apply {
                    infoControls.mediaRouteButton.isEnabled = isOnline
                    trackInfoArea.isEnabled = isOnline
                }

                val isOffline = mode is NoInternetMode
                fragment.binding.infoControls.apply {
                    row.isEnabled = !isOffline
                    // Offline, the icon is dimmed to the disabled_control_alpha dimension instead
                    // of being hidden.
                    icon.alpha = if (isOffline) PlayerUtils.getDimenFloat(fragment.resources, R.dimen.disabled_control_alpha) else 1.0f
                }
            }

            16 -> {
                val showTooltip = value as Boolean?
                fragment.binding.playerErrorView?.let {
                    if (showTooltip!!) {
                        fragment.apply {
                            // On a horizontal tablet the tooltip is skipped by leaving the let
                            // block early.
                            if (resources.getBoolean(R.bool.is_horizontal_tablet)) return@let
                            Logger.log("ExpandedPlayerFragment", "showing offline mode tooltip")
                            val tooltip = Balloon.Builder(requireActivity()).apply {
                                BalloonDefaults.applyDefaults(this, viewLifecycleOwner)
                                setTextColorResource(R.color.component__tooltip__text)
                                setOnBalloonDismissListener(NoOpAction(1))
                                setText(getString(R.string.tap_this_bar_bubble))
                                build()
                            }.build()
                            // The tooltip sits above the error view, shifted upward by the arrow
                            // anchor distance through a negative y offset.
                            tooltip.showAlignTop(it, 0, -resources.getDimensionPixelSize(R.dimen.component__tooltip__arrow_anchor_distance))
                        }
                    }
                }
            }

            17 -> {
                val shouldShow = value as Boolean
                // A false value shows nothing and dismisses no open tooltip.
                if (shouldShow) {
                    fragment.apply {
                        val activity = requireActivity()
                        val lifecycleOwner = viewLifecycleOwner
                        val vm = playerViewModel
                        val tooltip = Balloon.Builder(activity).apply {
                            BalloonDefaults.applyDefaults(this, lifecycleOwner)
                            setTextColorResource(R.color.component__tooltip__text)
                            // Dismissal is reported to the player view model through
                            // TooltipDismissListener with case 2.
                            setOnBalloonDismissListener(TooltipDismissListener(vm, 2))
                            setTextSizeResource(R.dimen.textstyle__body_medium__textsize)
                            setIncludeFontPadding(false)
                            setText(getString(R.string.non_playable_in_offline_tooltip))
                            build()
                        }.build()
                        // The tooltip is anchored above the winged play button with no offset.
                        tooltip.showAlignTop(fragment.binding.progressBarAnchor.wingedPlayButtonComposeView, 0, 0)
                    }
                }
            }

            else -> {
                val tile = value as Tile
                val track = tile.track
                // Labels come straight from the tile's track, whatever the state of
                // trackSelectedFlag.
                fragment.updateTrackLabels(track.title, track.artist, AccountLayoutUtils.trackLabel(track))
                // The view model is told about the tile only when it differs from the selected
                // one, so receiving the same tile again does not call setSelectedTile.
                fragment.playerViewModel.selectedTile.let { selected ->
                    if (selected != tile) {
                        fragment.playerViewModel.setSelectedTile(tile)
                    }
                }
            }
        }
    }
}
