/*
 * Compose building blocks for a channel's detail screen: the hero with artwork and action icons,
 * the now-playing card with its vote buttons, and list rows for recent tracks, similar channels
 * and upcoming shows. ActionItem values describe each action, ActionIcon draws them, and
 * PrimaryActions and HeroActions group them for ChannelArtwork's row. Every channel artwork here
 * goes through ChannelImage, which hands contentImage the placeholder and crop settings. The
 * headings take their text sizes from textSizeResource and their colours from colour resources.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.access.PurchaseState
import app.channel.state.ArtworkSize
import app.channel.state.Station
import app.channel.state.Track
import app.channelpage.UpcomingEventState
import app.filters.Channel
import com.obrezo.jr.R
import dralelix.VoteType
import org.joda.time.Duration
import similar.SimilarChannel
import util.simpleClickable

/** One icon action of a screen's header: its icon, spoken description, state and click. */
data class ActionItem(
    val icon: Int,
    val contentDescription: String,
    val enabled: Boolean = true,
    val modifier: Modifier = Modifier,
    val onClick: () -> Unit,
)

/** The follow, play and offline (or share) actions; the play action shows only when [isPlayButtonVisible]. */
data class PrimaryActions(
    val isPlayButtonVisible: Boolean,
    val follow: ActionItem,
    val play: ActionItem,
    val offline: ActionItem,
)

/** The hero's actions: the primary ones, and one at the end when given. */
data class HeroActions(val start: PrimaryActions, val end: ActionItem?)

/** The play action: a pause icon while [isPlaying], else a play icon. */
@Composable
fun playActionItem(enabled: Boolean, isPlaying: Boolean, onPlay: () -> Unit): ActionItem =
    ActionItem(
        icon = if (isPlaying) R.drawable.icon_pause else R.drawable.icon_play,
        contentDescription = stringResource(if (isPlaying) R.string.pause else R.string.play),
        enabled = enabled,
        onClick = onPlay
    )

/** The offline action: it opens the content's offline sync, whether or not [state]'s sync is on yet. */
@Composable
fun offlineActionItem(modifier: Modifier, state: PurchaseState, onClick: () -> Unit): ActionItem =
    ActionItem(
        icon = R.drawable.icon_offline_thunder_outline,
        contentDescription = stringResource(R.string.enable_for_offline),
        modifier = modifier,
        onClick = onClick
    )

/**
 * Draws one ActionItem as an icon button tinted in the channel-name colour. A disabled item still
 * shows, but at 40% opacity, and IconButton ignores its clicks. The item's own modifier goes on
 * the button, so a modifier such as offlineActionItem's sizes or places the whole button.
 */
@Composable
fun ActionIcon(action: ActionItem) {
    IconButton(onClick = action.onClick, enabled = action.enabled, modifier = action.modifier) {
        Image(
            painter = painterResource(action.icon),
            contentDescription = action.contentDescription,
            colorFilter = ColorFilter.tint(colorResource(R.color.channel_detail_screen__channel_name)),
            modifier = Modifier.alpha(if (action.enabled) 1f else 0.4f)
        )
    }
}

/** The artwork of [channel] for [sizes], or the placeholder while it loads. */
@Composable
fun ChannelImage(modifier: Modifier, channel: Channel, sizes: List<ArtworkSize>, description: String?) {
    // ContentScale.Crop fills the whole box and cuts off the overflow, so artwork of another
    // aspect ratio still covers a square size.
    contentImage(
        modifier = modifier,
        content = channel,
        imageKeys = sizes,
        placeholder = R.drawable.placeholder_art,
        contentDescription = description,
        contentScale = ContentScale.Crop,
        imageScale = 1f
    )
}

/** The channel's artwork, [offset] down, with the hero's actions in a row below it. */
@Composable
fun ChannelArtwork(
    modifier: Modifier,
    channel: Channel,
    sizes: List<ArtworkSize>,
    artSize: Dp,
    description: String,
    actions: HeroActions,
    offset: Dp,
) {
    // The offset moves the column only when drawn, not in layout, so the hero can overlap what
    // sits above or below it without changing the space it takes.
    Column(modifier.offset(y = offset), horizontalAlignment = Alignment.CenterHorizontally) {
        ChannelImage(Modifier.size(artSize), channel, sizes, description)
        Spacer(Modifier.size(12.dp))
        // Icons sit 16 dp apart in this order: follow, then play only when isPlayButtonVisible,
        // then offline, then the end action if any. With play hidden and no end action, the row
        // holds two icons.
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
            ActionIcon(actions.start.follow)
            if (actions.start.isPlayButtonVisible) {
                ActionIcon(actions.start.play)
            }
            ActionIcon(actions.start.offline)
            actions.end?.let { ActionIcon(it) }
        }
    }
}

/** The hero over a blurred copy of the channel's artwork on [background], moved [offset] down. */
@Composable
fun BlurredChannelHero(
    channel: Channel,
    sizes: List<ArtworkSize>,
    offset: Dp,
    background: Color,
    content: @Composable () -> Unit,
) {
    // The blurred image uses matchParentSize, so it takes no part in sizing the box; the box's
    // size comes from content alone and the image stretches under it.
    Box(Modifier.fillMaxWidth().background(background)) {
        // The image is offset, blurred by 24 dp and drawn at 40% opacity over background. On
        // systems before Android 12 the blur modifier has no effect, so the image shows unblurred
        // there.
        ChannelImage(Modifier.matchParentSize().offset(y = offset).blur(24.dp).alpha(0.4f), channel, sizes, null)
        // content comes after the image, so it is drawn on top.
        content()
    }
}

/**
 * Bold headline-small text across the full width; a null textAlign leaves the alignment of the
 * current style.
 */
@Composable
fun TitleText(text: String, color: Color, textAlign: TextAlign? = null, modifier: Modifier = Modifier) {
    Text(text = text, modifier = modifier.fillMaxWidth(), color = color, textAlign = textAlign,
        style = LocalTextStyle.current.copy(fontSize = textSizeResource(R.dimen.textstyle__headline_small__textsize), fontWeight = FontWeight.Bold))
}

/** Gives [content] the caption's colour, alignment and smaller text. */
@Composable
fun CaptionText(color: Color, textAlign: TextAlign? = null, content: @Composable () -> Unit) {
    // Only content that reads LocalTextStyle and LocalContentColor, as Text does by default, takes
    // these values. Content that sets its own colour or style keeps it.
    val style = LocalTextStyle.current.copy(fontSize = textSizeResource(R.dimen.textstyle__body_small__textsize), textAlign = textAlign ?: TextAlign.Unspecified)
    Box(Modifier.fillMaxWidth()) {
        CompositionLocalProvider(LocalContentColor provides color, LocalTextStyle provides style) {
            content()
        }
    }
}

/**
 * The curator fills the single argument of the curated_by string, in whatever style and colour
 * surround it, such as those from CaptionText.
 */
@Composable
fun CuratedByText(curator: String) {
    Text(text = stringResource(R.string.curated_by, curator), modifier = Modifier.fillMaxWidth())
}

/** A section heading; [allCaps] writes it in capitals. */
@Composable
fun HeadingText(text: String, modifier: Modifier, maxLines: Int, startIndent: Int, allCaps: Boolean, color: Color) {
    // uppercase() uses the root locale, so the capitals do not depend on the device language. Text
    // past maxLines ends in an ellipsis, and startIndent counts as dp.
    Text(
        text = if (allCaps) text.uppercase() else text,
        modifier = modifier.padding(start = startIndent.dp),
        color = color,
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
        style = LocalTextStyle.current.copy(fontSize = textSizeResource(R.dimen.textstyle__title_m__textsize), fontWeight = FontWeight.SemiBold)
    )
}

/** Minutes and seconds, such as 3:07. */
private fun Duration.minutesSeconds(): String = "%d:%02d".format(standardSeconds / 60, standardSeconds % 60)

/** What plays now on [channel]: its artwork, title, artist and time played, dimmed while [isPending]. */
@Composable
fun NowPlayingCard(
    nowPlaying: Station,
    elapsedSecondsPlayed: Duration?,
    channel: Channel,
    isPending: Boolean,
    artSize: Dp,
    artSpacing: Dp,
    contentSpacing: Dp,
    trailingContent: @Composable () -> Unit,
) {
    // The alpha covers everything in the row, trailing content included, so a pending card fades
    // to half opacity as one piece.
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 15.dp, vertical = contentSpacing).alpha(if (isPending) 0.5f else 1f),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Always asks for the compact artwork size, whatever size artSize draws it at.
        ChannelImage(Modifier.size(artSize), channel, listOf(ArtworkSize.COMPACT), null)
        Spacer(Modifier.width(artSpacing))
        // weight(1f) gives the text column all the width the image and trailing content leave, so
        // long titles end in an ellipsis instead of pushing the trailing content out.
        Column(Modifier.weight(1f)) {
            Text(nowPlaying.title.orEmpty(), color = colorResource(R.color.channel_detail_screen__channel_name), maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(nowPlaying.artist.orEmpty(), color = colorResource(R.color.component__content_list_item__subtitle), maxLines = 1, overflow = TextOverflow.Ellipsis)
            val length = nowPlaying.length
            // A null elapsedSecondsPlayed gives no time line. With a known length it reads played
            // / length, so 65 and 187 seconds show 1:05 / 3:07; without a length it shows 1:05
            // alone. Minutes do not wrap into hours, so 3725 seconds show as 62:05.
            if (elapsedSecondsPlayed != null) {
                val played = elapsedSecondsPlayed.minutesSeconds()
                Text(if (length != null) "$played / ${length.minutesSeconds()}" else played,
                    color = colorResource(R.color.component__content_list_item__subtitle))
            }
        }
        // Placed after the weighted column, so it stays at the row's end.
        trailingContent()
    }
}

/** The vote buttons of the playing track, the given [vote] marked; a tap hands the vote to [onItemSelected]. */
@Composable
fun NowPlayingTrailingAction(vote: VoteType?, onItemSelected: (Any?) -> Unit) {
    // With no vote given, nothing is drawn, not even unmarked buttons.
    if (vote == null) return
    Row {
        // Each tap hands over the button's own type, so tapping the already marked button passes
        // the same vote again. This composable never turns a vote off itself.
        VoteIcon(R.drawable.icon_vote_up, R.string.vote_up, vote == VoteType.UP) { onItemSelected(VoteType.UP) }
        VoteIcon(R.drawable.icon_vote_down, R.string.vote_down, vote == VoteType.DOWN) { onItemSelected(VoteType.DOWN) }
    }
}

/**
 * The selected button is tinted in the link colour and the other in the subtitle colour. Both stay
 * clickable either way.
 */
@Composable
private fun VoteIcon(icon: Int, description: Int, selected: Boolean, onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Image(
            painter = painterResource(icon),
            contentDescription = stringResource(description),
            colorFilter = ColorFilter.tint(colorResource(if (selected) R.color.textstyle__link else R.color.component__content_list_item__subtitle))
        )
    }
}

/** A track played recently on [channel]: title and artist; a tap calls [onClick]. */
@Composable
fun RecentlyPlayedRow(track: Track, channel: Channel, onClick: () -> Unit) {
    // simpleClickable comes before padding, so the padded margin is part of the tap target.
    Row(Modifier.fillMaxWidth().simpleClickable(onClick).padding(horizontal = 15.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        // A fixed 40 dp square of the compact artwork, whatever the track, since the image comes
        // from the channel.
        ChannelImage(Modifier.size(40.dp), channel, listOf(ArtworkSize.COMPACT), null)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(track.title.orEmpty(), color = colorResource(R.color.channel_detail_screen__channel_name), maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(track.artist.orEmpty(), color = colorResource(R.color.component__content_list_item__subtitle), maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

/**
 * A list row for a channel: its artwork (with a play or pause button over it when [isPlaying] is
 * given), [content] with the [badges] below, and [trailingContent] at the end.
 */
@Composable
fun ChannelListItem(
    channel: Channel?,
    badges: List<String> = emptyList(),
    artworkSizes: List<ArtworkSize>,
    isPlaying: Boolean? = null,
    onSecondaryClick: () -> Unit = {},
    onClick: () -> Unit,
    trailingContent: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    Row(Modifier.fillMaxWidth().simpleClickable(onClick).padding(horizontal = 15.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        // A fixed 56 dp box: without a channel it stays empty but keeps its space, and the button
        // is centred over the artwork.
        Box(Modifier.size(56.dp), contentAlignment = Alignment.Center) {
            if (channel != null) {
                ChannelImage(Modifier.matchParentSize(), channel, artworkSizes, null)
            }
            // A null isPlaying shows no button, true shows pause and false shows play. A tap on it
            // calls onSecondaryClick, not the row's onClick.
            if (isPlaying != null) {
                IconButton(onClick = onSecondaryClick) {
                    Image(
                        painter = painterResource(if (isPlaying) R.drawable.icon_pause else R.drawable.icon_play),
                        contentDescription = stringResource(if (isPlaying) R.string.pause else R.string.play)
                    )
                }
            }
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            content()
            // Badges join into one line with a middle dot, so [A, B] reads "A · B"; an empty list
            // adds no line.
            if (badges.isNotEmpty()) {
                Text(badges.joinToString(" · "), color = colorResource(R.color.textstyle__link))
            }
        }
        trailingContent()
    }
}

/**
 * The name fits on one line and the description, when present, on up to two, both ending in an
 * ellipsis. The texts are emitted without a layout of their own, so the caller's column stacks
 * them.
 */
@Composable
fun SimilarChannelDetails(item: SimilarChannel) {
    Text(item.channel.name, color = colorResource(R.color.channel_detail_screen__channel_name), maxLines = 1, overflow = TextOverflow.Ellipsis)
    item.channel.description?.let {
        Text(it, color = colorResource(R.color.component__content_list_item__subtitle), maxLines = 2, overflow = TextOverflow.Ellipsis)
    }
}

/** The show's name, presenters and start time; live shows say so instead of the time. */
@Composable
fun UpcomingShowDetails(state: UpcomingEventState) {
    val event = state.upcomingEvent
    Text(event.show.name.orEmpty(), color = colorResource(R.color.channel_detail_screen__channel_name), maxLines = 1, overflow = TextOverflow.Ellipsis)
    // When stripPresenterPrefix gives null, the presenter line is left out.
    event.stripPresenterPrefix()?.let {
        Text(it, color = colorResource(R.color.component__content_list_item__subtitle), maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
    // A live show reads live_now. Otherwise the start time shows as weekday and 24-hour time, such
    // as Mon 18:30, or an empty line when startAt is null.
    val time = if (state.isLive) stringResource(R.string.live_now) else event.startAt?.toString("EEE HH:mm").orEmpty()
    Text(time, color = colorResource(R.color.component__content_list_item__subtitle))
}

/** Follow or unfollow the show, by whether it is followed. */
@Composable
fun UpcomingShowActionButton(state: UpcomingEventState, onClick: () -> Unit) {
    // The icon shows what a tap would do: unfollow when followed, follow otherwise. The tap itself
    // goes to onClick either way.
    IconButton(onClick = onClick) {
        Image(
            painter = painterResource(if (state.isFollowing) R.drawable.icon_unfollow else R.drawable.icon_follow),
            contentDescription = stringResource(if (state.isFollowing) R.string.unfollow else R.string.follow),
            colorFilter = ColorFilter.tint(colorResource(R.color.channel_detail_screen__channel_name))
        )
    }
}
