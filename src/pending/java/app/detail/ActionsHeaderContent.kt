/*
 * Builds the scrolling detail page for a playlist in Compose from a snapshot of its state and a
 * set of callbacks. Calling the instance with a constraints scope first decides whether the layout
 * is wide, then assembles button data for follow, play and a single action slot, and hands it to
 * the hero section through SectionContent type 0. Below the hero come the playlist's counts and
 * summary, unless it is an upvote list, and then a header and one row per track when tracks are
 * present. A bottom toast is laid over the page while the download state is restricted.
 */
package app.detail

import a.BottomToast
import app.compose.screens.WideLayoutModifier
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.obrezo.jr.R
import app.playlists.Playlist
import app.channel.state.ListenHistoryItem
import hb.isWideLayout
import app.events.PlaylistStats
import app.ui.components.BlurryBackgroundHeroSection
import app.ui.components.IconButtonData
import app.ui.components.TrackListItem
import app.ui.components.WingedPlayButtonData
import app.ui.components.WingedPlayButtonWithExtraActionsData
import app.ui.components.downloadButtonData
import app.ui.components.playButtonData
import app.ui.components.thenIf
import app.access.AccessState
import app.access.DownloadedState
import app.access.FollowedState
import app.access.PlayState
import app.access.PurchaseState
import java.text.NumberFormat

/**
 * Every property is a val set once by the constructor, so each render reflects only the snapshot
 * it was built with, and callbacks are only passed on into button and row data.
 */
class ActionsHeaderContent(
    val onLikeClick: () -> Unit,
    val onShareClick: () -> Unit,
    val downloadState: AccessState,
    val playState: PlayState,
    val followState: FollowedState,
    val onPlayClick: () -> Unit,
    val modifier: Modifier,
    val onTrackAction: () -> Unit,
    val playlistState: Playlist,
    val onOfflineToastAction: () -> Unit,
    val onFollowClick: () -> Unit,
    val tracks: List<ListenHistoryItem>?,
    val onLoadMore: () -> Unit,
    val onTrackClick: (track: ListenHistoryItem) -> Unit
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // This one flag picks the header variant inside SectionContent and also adds the
        // wide-layout modifiers to the stats box and the track list.
        val wideLayout = isWideLayout(scope)
        // Starts as the likes button and is replaced below; it keeps this value only for an upvote
        // playlist that is not purchasable.
        var actionButtonData = IconButtonData(
            iconResId = R.drawable.ic_list_dotted,
            contentDescription = stringResource(R.string.nav_likes),
            onClick = onLikeClick
        )
        val shareButtonData = IconButtonData(
            iconResId = R.drawable.ic_menu_share,
            contentDescription = stringResource(R.string.share),
            onClick = onShareClick
        )
        // A downloaded playlist counts as offline whether or not it is
        // playing.
        val isAvailableOffline = downloadState is DownloadedState
        val isFollowed = followState.isFollowed
        val followIcon = if (isFollowed) R.drawable.ic_follow_button_checked else R.drawable.ic_follow_button_unchecked
        val followLabel = stringResource(if (isFollowed) R.string.unfollow else R.string.follow)
        val followButtonData = IconButtonData(
            iconResId = followIcon,
            contentDescription = followLabel,
            enabled = followState.isToggleEnabled,
            onClick = onFollowClick
        )
        // The first flag comes from isPlaying(), while the second is true only when the state is
        // exactly PlayState.PLAYING.
        val playButtonData = playButtonData(playState.isPlaying(), playState == PlayState.PLAYING, onPlayClick)

        val isPurchasable = downloadState is PurchaseState
        // Worked cases: purchasable and not upvote puts the download button in the slot and share
        // in the extras; purchasable and upvote puts download in the slot with no extras; not
        // purchasable and not upvote puts share in the slot; not purchasable and upvote keeps the
        // likes button.
        if (isPurchasable) {
            actionButtonData = downloadButtonData(modifier, downloadState as PurchaseState, onTrackAction)
        } else if (!playlistState.isUpvote) {
            actionButtonData = shareButtonData
        }

        // The share button only moves to the extra actions when the main action slot holds the download button
        val buttonsData = WingedPlayButtonWithExtraActionsData(
            buttons = WingedPlayButtonData(isAvailableOffline, followButtonData, playButtonData, actionButtonData),
            extraActions = if (!isPurchasable || playlistState.isUpvote) null else shareButtonData
        )

        Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            BlurryBackgroundHeroSection(
                playlistState,
                tracks,
                0.0f,
                colorResource(R.color.common__app_background)
            ) {
                // Type 0 reads its item as the playlist and its third argument as the button data,
                // and wideLayout is its flag, so wide screens get the recently played header and
                // narrow ones the detail screen header.
                SectionContent(0, playlistState, buttonsData, wideLayout)(this)
            }

            if (!playlistState.isUpvote) {
                Box(modifier = Modifier.thenIf(wideLayout, WideLayoutModifier(5))) {
                    // NumberFormat.getInstance follows the default locale, so a count of 1234 can
                    // come out as "1,234" or "1.234" depending on the device.
                    val trackCountText = NumberFormat.getInstance().format(playlistState.trackCount)
                    val summary = playlistState.summary
                    val followCountText = NumberFormat.getInstance().format(playlistState.followCount)
                    PlaylistStats(
                        playlistState.images,
                        trackCountText,
                        summary,
                        followCountText,
                        onLoadMore
                    )
                }
            }

            // A null list and an empty list both skip the header and all rows.
            if (!tracks.isNullOrEmpty()) {
                Column(modifier = Modifier.thenIf(wideLayout, WideLayoutModifier(6))) {
                    TrackListHeader(null)
                    for (track in tracks) {
                        TrackListItem(
                            track.track,
                            track.track.length,
                            playlistState,
                            titleFontSize = 60.0f,
                            footnoteFontSize = 12.0f,
                            onClick = { onTrackClick(track) }
                        )
                    }
                }
            }
        }

        // The toast is a sibling of the page column, so it is not part of the scrolling content;
        // it comes after the column, so it draws over it and takes its own taps.
        if (downloadState.isRestricted) {
            // Its action runs onOfflineToastAction, and it appears only while downloadState
            // reports a restriction.
            BottomToast(
                text = stringResource(R.string.pending_offline_sync_for_playlist),
                bottomPadding = dimensionResource(R.dimen.offline_toast__bottom_padding),
                onAction = onOfflineToastAction
            )
        }
    }
}
