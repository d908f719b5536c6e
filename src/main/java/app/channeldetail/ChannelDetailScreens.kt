/*
 * Builds the channel detail screen in Compose. It shows a hero with artwork, name, curator and
 * description, then optional now-playing, recently played, upcoming shows and similar channels
 * sections, with a pending-sync toast laid over them. ChannelDetailContent turns play, follow and
 * connectivity state into the hero's action buttons, then passes each list to ListSection, which
 * shows three rows and hides the rest behind a show-all link. All data comes in as parameters, and
 * every user action leaves through the callbacks. The only state kept here is each section's
 * saveable expanded flag.
 */
@file:JvmName("ChannelDetailScreens")

package app.channeldetail

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.filters.Channel
import com.obrezo.jr.R
import app.ui.components.ActionItem
import app.ui.components.BlurredChannelHero
import app.ui.components.BodyText
import app.ui.components.CaptionText
import app.ui.components.ChannelArtwork
import app.ui.components.ChannelListItem
import app.ui.components.CuratedByText
import app.ui.components.HeadingText
import app.ui.components.HeroActions
import app.ui.components.NowPlayingCard
import app.ui.components.NowPlayingTrailingAction
import app.ui.components.PrimaryActions
import app.ui.components.RecentlyPlayedRow
import app.ui.components.SimilarChannelDetails
import app.ui.components.TitleText
import app.ui.components.UpcomingShowActionButton
import app.ui.components.UpcomingShowDetails
import app.ui.components.offlineActionItem
import app.ui.components.playActionItem
import app.ui.components.textSizeResource
import app.access.OnlineIdle as ConnectedState
import app.access.AccessState as ContentDetailConnectivityState
import app.access.FollowedState
import app.access.PurchaseState as OfflineCapableState
import app.access.PlayState
import kotlin.math.min
import org.joda.time.Duration
import dralelix.VoteType as NowPlayingMode
import app.channel.state.ArtworkSize
import app.channel.state.Station as NowPlaying
import app.channel.state.Track
import app.channelpage.UpcomingEventState as UpcomingShow
import similar.SimilarChannel
import app.config.AppFonts
import toast.ToastMessage
import util.nullIfEmpty
import util.simpleClickable

/**
 * A single compact artwork size, shared by the hero, the blurred hero background and the similar
 * channel tiles.
 */
private val artShapes = listOf(ArtworkSize.COMPACT)

/**
 * Padding used only by ChannelHero, with extra space at the top of the hero.
 */
private val sectionPadding = PaddingValues(start = 15.dp, top = 28.dp, end = 15.dp, bottom = 16.dp)

/**
 * Stateless screen body. A null now-playing state hides that section, and a null list hides its
 * section.
 */
@Composable
fun ChannelDetailContent(
    channel: Channel,
    playState: PlayState,
    followedState: FollowedState,
    isPending: Boolean,
    contentDetailConnectivityState: ContentDetailConnectivityState,
    offlineActionModifier: Modifier,
    nowPlayingChannelState: NowPlaying?,
    elapsedSecondsPlayed: Duration?,
    showRaceTimerForState: NowPlayingMode?,
    recentlyPlayed: List<Track>?,
    upcomingShows: List<UpcomingShow>?,
    similarChannels: List<SimilarChannel>?,
    onFollow: () -> Unit,
    onPlay: () -> Unit,
    onOfflineAction: () -> Unit,
    onShare: () -> Unit,
    onRecentlyPlayedClick: (Track) -> Unit,
    onUpcomingShowClick: (UpcomingShow) -> Unit,
    onUpcomingShowAction: (UpcomingShow) -> Unit,
    onSimilarChannelClick: (SimilarChannel) -> Unit,
    onItemSelected: (Any?) -> Unit,
    onDismissPendingSyncToast: () -> Unit,
) {
    Box(
        modifier = Modifier
            .background(colorResource(R.color.common__app_background))
            .fillMaxSize()
    ) {
        val shareAction = ActionItem(
            icon = R.drawable.ic_share,
            contentDescription = stringResource(R.string.share),
            onClick = onShare
        )
        // The play button is shown only while the connectivity state is ConnectedState and play is
        // enabled. The play action below is still built in every case, and PrimaryActions decides
        // what to do with it through this flag.
        val isPlayButtonVisible = contentDetailConnectivityState is ConnectedState && playState.isEnabled()
        val followIcon =
            if (followedState.following) R.drawable.icon_unfollow else R.drawable.icon_follow
        val followDescription = stringResource(
            if (followedState.following) R.string.unfollow else R.string.follow
        )
        val followAction = ActionItem(
            icon = followIcon,
            contentDescription = followDescription,
            enabled = followedState.enabled,
            onClick = onFollow
        )
        // The play item gets two inputs: whether it is enabled, and whether playback is currently
        // PLAYING.
        val playAction = playActionItem(
            playState.isEnabled(),
            playState == PlayState.PLAYING,
            onPlay
        )
        val isOfflineCapable = contentDetailConnectivityState is OfflineCapableState
        // The type check here smart-casts the state, so offlineActionItem receives it as
        // OfflineCapableState. With an offline-capable state the slots are follow, play, offline,
        // with share trailing. With any other state they are follow, play, share, and there is no
        // trailing action.
        val offlineAction = if (contentDetailConnectivityState is OfflineCapableState) {
            offlineActionItem(offlineActionModifier, contentDetailConnectivityState, onOfflineAction)
        } else {
            shareAction
        }
        val startAction = PrimaryActions(
            isPlayButtonVisible,
            followAction, playAction, offlineAction
        )
        // Share moves to the trailing slot when the offline action takes its place
        val heroActions = HeroActions(
            startAction,
            if (isOfflineCapable) shareAction else null
        )

        Column(
            modifier = Modifier
                .wrapContentHeight()
                .verticalScroll(rememberScrollState())
        ) {
            // A boolean resource chooses between the blurred-background hero and a plain one. Both
            // wrap the same ChannelHero, so only the backdrop differs.
            if (booleanResource(R.bool.channel_detail_use_blurry_background_hero)) {
                BlurredChannelHero(
                    channel,
                    artShapes,
                    0.dp,
                    colorResource(R.color.channel_detail_screen__background)
                ) {
                    ChannelHero(channel, heroActions)
                }
            } else {
                ChannelHero(channel, heroActions)
            }

            Column(modifier = Modifier.padding(vertical = 15.dp)) {
                // The now-playing heading and card appear only when a now-playing state is
                // supplied.
                nowPlayingChannelState?.also {
                    NowPlayingSection(
                        it,
                        elapsedSecondsPlayed,
                        channel,
                        isPending,
                        showRaceTimerForState,
                        onItemSelected
                    )
                }

                // The section is drawn only when the list is non-null and nullIfEmpty returns a
                // list for it.
                val recentItems = recentlyPlayed?.nullIfEmpty()
                if (recentItems != null) {
                    // The 24dp gap above recently played is added only when the now-playing
                    // section sits above it. The later sections always add their 24dp gap, whether
                    // or not anything is drawn above them.
                    if (nowPlayingChannelState != null) {
                        Spacer(Modifier.height(24.dp))
                    }
                    ListSection(stringResource(R.string.recently_played_heading), recentItems) { track ->
                        RecentlyPlayedRow(track, channel, onClick = { onRecentlyPlayedClick(track) })
                    }
                }

                val upcomingShowItems = upcomingShows?.nullIfEmpty()
                if (upcomingShowItems != null) {
                    Spacer(Modifier.height(24.dp))
                    // Each upcoming show row reports its own click and action with that show. Its
                    // play affordance calls the screen-level onPlay with no show argument.
                    ListSection(stringResource(R.string.upcoming_shows_heading), upcomingShowItems) { show ->
                        ChannelRow(
                            state = show,
                            onClick = { onUpcomingShowClick(show) },
                            onPlay = onPlay,
                            onActionClick = { onUpcomingShowAction(show) }
                        )
                    }
                }

                val similarChannelItems = similarChannels?.nullIfEmpty()
                if (similarChannelItems != null) {
                    Spacer(Modifier.height(24.dp))
                    ListSection(stringResource(R.string.similar_channels_heading), similarChannelItems) { item ->
                        ChannelTile(item = item, onClick = { onSimilarChannelClick(item) })
                    }
                }
            }
        }

        // The pending-sync toast is a sibling of the scrolling Column inside the Box, so it does
        // not scroll with the content. It comes after the Column, so it draws over it and takes
        // its own taps.
        if (contentDetailConnectivityState.hasPendingOfflineSync()) {
            // The toast's bottom offset comes from a dimension resource, and dismissing it calls
            // back to the caller.
            ToastMessage(
                stringResource(R.string.pending_offline_sync_for_channel),
                bottomPadding = dimensionResource(R.dimen.offline_toast__bottom_padding),
                onDismiss = onDismissPendingSyncToast
            )
        }
    }
}

/**
 * Decorative trailing chevron for similar channel rows. It has a null content description and is
 * tinted with the list subtitle colour.
 */
@Composable
fun ArrowIcon() {
    val icon = painterResource(R.drawable.icon_arrow_right)
    val tint = colorResource(R.color.component__content_list_item__subtitle)
    Image(
        painter = icon,
        contentDescription = null,
        colorFilter = ColorFilter.tint(tint)
    )
}

/**
 * Draws a heading and then the first three items. Any items beyond three sit in a collapsed
 * AnimatedVisibility behind a show-all link. For example, with 5 items, rows 0 to 2 show at once.
 * Tapping the link sets expanded, so rows 3 and 4 expand down from the top while the link shrinks
 * away. Nothing here sets expanded back to false, so a section stays open once expanded. With
 * three or fewer items, no link appears.
 */
@Composable
fun <T> ListSection(
    title: String,
    items: List<T>,
    itemContent: @Composable (T) -> Unit
) {
    SectionHeading(title)
    // rememberSaveable keeps the expanded flag across configuration changes and saved-state
    // restoration. Each ListSection call keeps its own flag.
    val expanded = rememberSaveable { mutableStateOf(false) }
    // min keeps subList inside the list's bounds when there are fewer than three items. An empty
    // list draws only the heading.
    items.subList(0, min(items.size, 3)).forEach { itemContent(it) }
    if (items.size > 3) {
        // The hidden rows define only an enter transition, and the link below defines only an exit
        // transition, because each of them only ever moves in one direction.
        AnimatedVisibility(
            visible = expanded.value,
            enter = expandVertically(expandFrom = Alignment.Top) + fadeIn()
        ) {
            items.subList(3, items.size).forEach { itemContent(it) }
        }
        AnimatedVisibility(
            visible = !expanded.value,
            exit = shrinkVertically(shrinkTowards = Alignment.Top) + fadeOut()
        ) {
            ShowAllLink(onClick = { expanded.value = true })
        }
    }
}

/**
 * Centres the artwork, with the hero actions attached to it, above the channel's text block.
 */
@Composable
fun ChannelHero(channel: Channel, actions: HeroActions) {
    Column(
        modifier = Modifier
            .padding(sectionPadding)
            .wrapContentHeight()
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val artSize = dimensionResource(R.dimen.fragment_channel_detail__hero__art_size)
        val description = stringResource(R.string.channel_art_content_description)
        ChannelArtwork(Modifier.fillMaxWidth(), channel, artShapes, artSize, description, actions, 0.dp)
        Spacer(Modifier.height(20.dp))
        ChannelInfo(channel)
    }
}

/**
 * A null name or description becomes an empty string, so the title and body still take their
 * places. The curator line and the 9dp gap above it appear only for a non-blank curator.
 */
@Composable
fun ChannelInfo(channel: Channel) {
    val name = channel.name.orEmpty()
    TitleText(
        text = name,
        color = colorResource(R.color.channel_detail_screen__channel_name),
        textAlign = TextAlign.Center
    )

    val curator = channel.curator
    if (!curator.isNullOrBlank()) {
        Spacer(Modifier.height(9.dp))
        CaptionText(
            color = colorResource(R.color.channel_detail_screen__curated_by),
            textAlign = TextAlign.Center
        ) {
            CuratedByText(curator)
        }
    }
    Spacer(Modifier.height(18.dp))
    val description = channel.description.orEmpty()
    BodyText(
        text = description,
        color = colorResource(R.color.channel_detail_screen__description),
        textAlign = TextAlign.Center
    )
}

/**
 * Now-playing heading plus card, with fixed art and spacing sizes. The card's trailing slot shows
 * an action built from showRaceTimerForState, and choices made there go to onItemSelected.
 */
@Composable
fun NowPlayingSection(
    nowPlayingChannelState: NowPlaying,
    elapsedSecondsPlayed: Duration?,
    channel: Channel,
    isPending: Boolean,
    showRaceTimerForState: NowPlayingMode?,
    onItemSelected: (Any?) -> Unit
) {
    SectionHeading(stringResource(R.string.now_playing))
    NowPlayingCard(
        nowPlayingChannelState,
        elapsedSecondsPlayed,
        channel,
        isPending,
        artSize = 74.dp,
        artSpacing = 12.dp,
        contentSpacing = 13.dp,
        trailingContent = {
            NowPlayingTrailingAction(showRaceTimerForState, onItemSelected)
        }
    )
}

/**
 * Section title inset 15dp on both sides, followed by a 1dp divider in the divider colour.
 */
@Composable
fun SectionHeading(text: String) {
    Column(modifier = Modifier.padding(horizontal = 15.dp)) {
        HeadingText(
            text,
            Modifier.padding(vertical = 10.dp),
            1,
            0,
            false,
            colorResource(R.color.channel_detail_screen__heading)
        )
        HorizontalDivider(
            modifier = Modifier.height(1.dp),
            color = colorResource(R.color.component__divider__background)
        )
    }
}

/**
 * Full-width link row, 31dp tall. The whole row reacts to taps: simpleClickable is applied before
 * the horizontal padding, so the padded edges are part of the touch area.
 */
@Composable
fun ShowAllLink(onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .height(31.dp)
            .simpleClickable(onClick)
            .fillMaxWidth()
            .padding(horizontal = 15.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        val contentDescription = stringResource(R.string.show_all)
        val textStyle = LocalTextStyle.current
        val color = colorResource(R.color.textstyle__link)
        val textSize = textSizeResource(R.dimen.component__show_all_link__textsize)
        // The visible text is the show_all string. It draws over the current text style with the
        // link colour, a resource text size, semibold weight and the app's primary font.
        Text(
            text = contentDescription,
            style = textStyle.copy(
                color = color,
                fontSize = textSize,
                fontWeight = FontWeight.SemiBold,
                fontFamily = AppFonts.primary.value
            )
        )
    }
}

/**
 * Row for a similar channel. It shows the channel's artwork, its badges, details from the item,
 * and a trailing arrow.
 */
@Composable
fun ChannelTile(
    item: SimilarChannel,
    onClick: () -> Unit
) {
    ChannelListItem(
        channel = item.channel,
        badges = item.badges,
        artworkSizes = artShapes,
        onClick = onClick,
        trailingContent = { ArrowIcon() },
        content = { SimilarChannelDetails(item) }
    )
}

/**
 * Row for an upcoming show. Its channel is the show's firstChannel, and three artwork sizes are
 * offered.
 */
@Composable
fun ChannelRow(
    state: UpcomingShow,
    onClick: () -> Unit,
    onPlay: () -> Unit,
    onActionClick: () -> Unit
) {
    ChannelListItem(
        channel = state.upcomingEvent.show.firstChannel(),
        artworkSizes = listOf(ArtworkSize.COMPACT, ArtworkSize.SQUARE, ArtworkSize.DEFAULT),
        isPlaying = if (state.isLive) state.isPlaying else null,
        onSecondaryClick = onPlay,
        onClick = onClick,
        trailingContent = { UpcomingShowActionButton(state, onActionClick) },
        content = { UpcomingShowDetails(state) }
    )
}
