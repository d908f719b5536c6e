/*
 * Reacts to player observations for the collapsed player, with kind choosing which value p1
 * carries and how it is shown: track display info, downloaded content, playback state, elapsed
 * time, an offline tooltip flag, or a cast event. Each branch casts p1 to its expected type, so a
 * callback created with the wrong kind throws a ClassCastException. The first three branches also
 * refresh the secondary ticker text through the fragment, and the first two also set its progress
 * style.
 */
package app.player3

import android.widget.Toast
import com.obrezo.app.animation.ArtTransitionFactory
import app.artwork.Content
import app.channel.state.ArtworkSize
import app.events.DownloadMapper
import app.events.EventUtils
import app.forms.FragmentArgumentsProvider
import com.obrezo.app.imageloading.ImageRequestOptions
import com.obrezo.app.navigation2.ArtworkUrlBuilder
import com.obrezo.app.player2.CastEvent
import app.player2.ElapsedTimeInfo
import com.obrezo.app.player2.HighlightType
import com.obrezo.app.player2.PlaybackState
import app.player2.TrackDisplayInfo
import com.obrezo.app.transitions.ArtTransitionOptions
import app.ui.balloon.BalloonDefaults
import com.obrezo.app.ui.player.CollapsedPlayerFragment
import com.obrezo.jr.R
import com.bumptech.glide.Glide
import com.skydoves.balloon.Balloon

class CollapsedPlayerCallback(
    val fragment: CollapsedPlayerFragment,
    val kind: Int,
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val trackDisplayInfo = p1 as TrackDisplayInfo
                val binding = fragment.binding
                fragment.setSecondaryInfoTickerText()
                // The bar's maximum is the track length in milliseconds, so progress values from
                // the elapsed-time branch are in the same unit.
                binding.collapsedProgressBar.max = trackDisplayInfo.totalMilliseconds
                val highlightType = trackDisplayInfo.highlightType
                // 0 and 8 are View.VISIBLE and View.GONE, so the on-air label shows only for a
                // LIVE highlight.
                binding.collapsedOnAirLabel.visibility =
                    if (highlightType === HighlightType.LIVE) 0 else 8
                val images = trackDisplayInfo.images
                // Without images the URL stays null, and Glide then shows the error drawable,
                // which here is the same placeholder art.
                val artUrl = if (images != null) {
                    val context = fragment.requireContext()
                    val artSize =
                        fragment.resources.getDimensionPixelSize(R.dimen.fragment_player_collapsed__art_size)
                    // The URL is built for the collapsed art's pixel size, passed along with every
                    // ArtworkSize value.
                    ArtworkUrlBuilder.buildUrl(context, images, artSize, *ArtworkSize.allSizes)
                } else {
                    null
                }
                val request = Glide.with(fragment).load(artUrl)
                    .apply(ImageRequestOptions.ofSize(fragment.resources.getDimensionPixelSize(R.dimen.fragment_player_collapsed__art_size)))
                    .placeholder(R.drawable.placeholder_art)
                    .error(R.drawable.placeholder_art)
                val transitionOptions = ArtTransitionOptions()
                // A custom transition factory animates the change of art; the content branch below
                // loads without it.
                transitionOptions.factory = ArtTransitionFactory()
                request.transition(transitionOptions).into(binding.collapsedArtImageView)
                fragment.setProgressStyle(highlightType)
            }
            1 -> {
                val content = p1 as Content?
                if (content != null) {
                    val binding2 = fragment.binding
                    binding2.collapsedOnAirLabel.visibility = 8
                    val currentInfo = fragment.playerViewModel.trackDisplayInfo.value
                    // The on-air label is hidden for content, but the progress style still follows
                    // the last track display info, falling back to NONE when none has arrived.
                    val type: HighlightType = (currentInfo?.highlightType ?: HighlightType.NONE)
                    fragment.setProgressStyle(type)
                    binding2.collapsedPrimaryInfoLabel.text = (DownloadMapper.displayTitle(content))
                    fragment.setSecondaryInfoTickerText()
                    val context = fragment.requireContext()
                    // Artwork comes from the channel unwrapped from the content, not from track
                    // images.
                    val channelFromContent = EventUtils.unwrapChannel(content)
                    val i2 =
                        fragment.resources.getDimensionPixelSize(R.dimen.fragment_player_collapsed__art_size)
                    val artUrl = ArtworkUrlBuilder.buildUrl(
                        context,
                        channelFromContent,
                        i2,
                        *ArtworkSize.allSizes
                    )
                    Glide.with(fragment).load(artUrl)
                        .apply(ImageRequestOptions.ofSize(
                            fragment.resources.getDimensionPixelSize(R.dimen.fragment_player_collapsed__art_size)))
                        .placeholder(R.drawable.placeholder_art)
                        .error(R.drawable.placeholder_art)
                        .into(binding2.collapsedArtImageView)
                }
            }
            2 -> {
                val playbackState = p1 as PlaybackState
                fragment.binding.collapsedPlayPauseButtonImageButton.setImageResource(
                    when (playbackState) {
                        PlaybackState.INACTIVE -> R.drawable.icon_pause_dimmed
                        PlaybackState.PLAYING -> R.drawable.icon_pause
                        PlaybackState.PAUSED, PlaybackState.NETWORK_ERROR -> R.drawable.icon_play
                    }
                )
                fragment.setSecondaryInfoTickerText()
                val ongoingCollapsedPlayerControlAndInfoLayout =
                    fragment.binding.collapsedPlayerControlAndInfoLayout
                // An inactive player keeps its controls visible but fades them to 15% opacity.
                ongoingCollapsedPlayerControlAndInfoLayout.alpha =
                    if (playbackState === PlaybackState.INACTIVE) 0.15f else 1.0f
            }
            3 -> {
                val elapsedTimeInfo = p1 as ElapsedTimeInfo?
                val binding = fragment.binding
                // With no elapsed time the progress returns to 0, while the maximum is kept.
                if (elapsedTimeInfo == null) {
                    binding.collapsedProgressBar.progress = 0
                } else {
                    val totalMilliseconds = elapsedTimeInfo.totalMilliseconds
                    // A null total keeps the previous maximum, e.g. 180000 from the track info, so
                    // a value of 60000 then fills one third of the bar.
                    if (totalMilliseconds != null) {
                        binding.collapsedProgressBar.max = totalMilliseconds
                    }
                    binding.collapsedProgressBar.progress = elapsedTimeInfo.value
                }
            }
            4 -> {
                // Only true shows the tooltip; false does nothing and does not dismiss a balloon
                // already shown.
                if ((p1 as Boolean)) {
                    val activity = fragment.requireActivity()
                    val viewLifecycleOwner = fragment.viewLifecycleOwner
                    val playerViewModel = fragment.playerViewModel
                    val builder = Balloon.Builder(activity)
                    BalloonDefaults.applyDefaults(builder, viewLifecycleOwner)
                    builder.setTextColorResource(R.color.component__tooltip__text)
                    // Dismissal is reported to the player view model through
                    // FragmentArgumentsProvider with kind 1.
                    builder.setOnBalloonDismissListener(FragmentArgumentsProvider(playerViewModel, 1))
                    builder.setTextSizeResource(R.dimen.textstyle__body_medium__textsize)
                    builder.setMarginLeftResource(R.dimen.fragment_player_collapsed__art_size)
                    builder.setIncludeFontPadding(false)
                    val text = fragment.getString(R.string.non_playable_in_offline_tooltip)
                    builder.setText(text)
                    builder.build()
                    val balloon = builder.build()
                    val imageButton = fragment.binding.collapsedPlayPauseButtonImageButton
                    // The balloon is placed above the play/pause button and lifted further by the
                    // anchor distance, given as a negative y offset.
                    balloon.showAlignTop(
                        imageButton,
                        0,
                        -fragment.resources.getDimensionPixelSize(R.dimen.fragment_player_collapsed__no_synced_content_tooltip__anchor_distance)
                    )
                }
            }
            else -> {
                val castEvent = p1 as CastEvent?
                if (castEvent != null) {
                    when (castEvent) {
                        CastEvent.ERROR_CONTACTING_SERVER -> {
                            val message = fragment.resources.getString(R.string.error_contacting_server)
                            Toast.makeText(fragment.requireActivity(), message, Toast.LENGTH_LONG).show()
                        }
                        CastEvent.ERROR_UNABLE_TO_SKIP -> {
                            val message = fragment.resources.getString(R.string.error_unable_to_skip)
                            Toast.makeText(fragment.requireActivity(), message, Toast.LENGTH_LONG).show()
                        }
                        else -> Unit
                    }
                }
            }
        }

    }
}
