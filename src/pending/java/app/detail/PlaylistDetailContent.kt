/*
 * Compose UI for the playlist detail screen, with phone and tablet header layouts, tag chips and a
 * recently played heading. PlaylistDetailScreen fills the screen with the app background and
 * measures its width with BoxWithConstraints. It then passes that maxWidth, all state and every
 * callback to PlaylistDetailContent. Both headers share the top-level padding values and the
 * single-variant artwork list, and both end with the same tag flow.
 */
package app.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import artwork.ArtworkVariant

import com.obrezo.jr.R

import components.ArtworkPlaceholder
import components.BodyText
import components.DescriptionText
import components.PlaylistArtwork
import components.SectionHeaderText
import components.TagChip
import components.TitleText
import components.textSizeResource

import app.playlists.Playlist
import app.playlists.Tag

import state.ContentDetailConnectivityState
import app.access.FollowedState
import app.access.PlayState

import theme.AppFonts

/**
 * Both headers request artwork using only the default variant.
 */
val defaultItems = listOf(ArtworkVariant.DEFAULT)
val playlistHeaderPadding = PaddingValues(start = 15.dp, top = 16.dp, end = 15.dp, bottom = 13.dp)
/**
 * The tablet header has wider side and top insets than the phone header: 40dp sides versus 15dp,
 * and 28dp top versus 16dp.
 */
val tabletPlaylistHeaderPadding = PaddingValues(start = 40.dp, top = 28.dp, end = 40.dp, bottom = 13.dp)

// The modifier parameter is not applied; the header always uses its own layout.
@Composable
fun RecentlyPlayedHeader(modifier: Modifier) {
    // There is no bottom padding, so the 1dp divider sits on the header's bottom edge, below a
    // 10dp gap after the heading.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 15.dp, top = 13.dp, end = 15.dp)
    ) {
        SectionHeaderText(
            text = stringResource(R.string.recently_played),
            color = colorResource(R.color.playlist_detail_screen__heading)
        )
        Spacer(Modifier.height(10.dp))
        HorizontalDivider(thickness = 1.dp, color = colorResource(R.color.common__divider))
    }
}

/**
 * The caller's modifier is handed to PlaylistDetailContent, not applied to the outer box.
 */
@Composable
fun PlaylistDetailScreen(
    playlist: Playlist,
    tracks: List<*>,
    playState: PlayState,
    followedState: FollowedState,
    contentDetailConnectivityState: ContentDetailConnectivityState,
    modifier: Modifier,
    onOfflineToastAction: () -> Unit,
    onFollowClick: () -> Unit,
    onShareClick: () -> Unit,
    onPlayClick: () -> Unit,
    onLoadMore: () -> Unit,
    onTrackClick: () -> Unit,
    onTrackAction: (Int) -> Unit,
    onCloseClick: () -> Unit,
) {
    BoxWithConstraints(
        modifier = Modifier
            .background(colorResource(R.color.common__app_background), RectangleShape)
            .fillMaxSize()
    ) {
        // maxWidth is the width constraint the box received, given in dp.
        PlaylistDetailContent(
            playlist = playlist,
            tracks = tracks,
            playState = playState,
            followedState = followedState,
            contentDetailConnectivityState = contentDetailConnectivityState,
            maxWidth = maxWidth,
            modifier = modifier,
            onOfflineToastAction = onOfflineToastAction,
            onFollowClick = onFollowClick,
            onShareClick = onShareClick,
            onPlayClick = onPlayClick,
            onLoadMore = onLoadMore,
            onTrackClick = onTrackClick,
            onTrackAction = onTrackAction,
            onCloseClick = onCloseClick
        )
    }
}

/**
 * Stacks the artwork, title, description and tags in one centered column, using the portrait
 * artwork size.
 */
@Composable
fun PlaylistHeader(
    playlist: Playlist,
    defaultArtwork: ArtworkPlaceholder
) {
    Column(
        modifier = Modifier
            .padding(playlistHeaderPadding)
            .wrapContentHeight()
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // progress is fixed at 0f for the header artwork.
        PlaylistArtwork(
            modifier = Modifier.fillMaxWidth(),
            playlist = playlist,
            variants = defaultItems,
            size = dimensionResource(R.dimen.fragment_playlist_detail__hero_portrait__art_size),
            contentDescription = stringResource(R.string.playlist_art_content_description),
            placeholder = defaultArtwork,
            progress = 0f
        )
        Spacer(Modifier.height(20.dp))
        // A null name or description becomes an empty string, and each text is capped at 3 lines.
        TitleText(
            text = playlist.name ?: "",
            modifier = Modifier.padding(start = 15.dp, end = 15.dp),
            maxLines = 3,
            color = colorResource(R.color.playlist_detail_screen__title)
        )
        Spacer(Modifier.height(20.dp))
        DescriptionText(
            text = playlist.description ?: "",
            modifier = Modifier.padding(start = 15.dp, end = 15.dp),
            maxLines = 3,
            color = colorResource(R.color.playlist_detail_screen__description)
        )
        Spacer(Modifier.height(20.dp))
        // The tags get the same extra 15dp side inset as the title and description, so they sit
        // 30dp in from the header's edges (15dp header padding plus 15dp).
        playlistTags(modifier = Modifier.padding(start = 15.dp, end = 15.dp), playlist = playlist)
    }
}

/**
 * Places the landscape-size artwork on the left, then a 40dp gap, then a text column, all centered
 * vertically in one row.
 */
@Composable
fun TabletPlaylistHeader(
    playlist: Playlist,
    defaultArtwork: ArtworkPlaceholder
) {
    Row(
        modifier = Modifier
            .padding(tabletPlaylistHeaderPadding)
            .wrapContentHeight()
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        PlaylistArtwork(
            modifier = Modifier.wrapContentSize(),
            playlist = playlist,
            variants = defaultItems,
            size = dimensionResource(R.dimen.fragment_playlist_detail__hero_landscape__art_size),
            contentDescription = stringResource(R.string.playlist_art_content_description),
            placeholder = defaultArtwork,
            progress = 0f
        )
        Spacer(Modifier.width(40.dp))
        // weight(1f) gives the column whatever width remains after the artwork and spacer, so long
        // text wraps instead of pushing the artwork aside.
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start
        ) {
            // The title uses plain Text styled with the tablet headline size and the headline
            // font. It sets no maxLines, unlike the phone title's limit of 3.
            Text(
                text = playlist.name ?: "",
                textAlign = TextAlign.Start,
                style = LocalTextStyle.current.copy(
                    color = colorResource(R.color.playlist_detail_screen__title),
                    fontSize = textSizeResource(R.dimen.playlist_detail__tablet_headline_textsize),
                    fontWeight = l3.s_2.w,
                    fontFamily = AppFonts.headline as FontFamily
                )
            )
            Spacer(Modifier.height(20.dp))
            // The tablet description allows up to 5 lines, against 3 on the phone header.
            BodyText(
                text = playlist.description ?: "",
                maxLines = 5,
                color = colorResource(R.color.playlist_detail_screen__description)
            )
            Spacer(Modifier.height(20.dp))
            // No extra side padding is added here, because the column already starts after the
            // artwork gap.
            playlistTags(playlist = playlist)
        }
    }
}

// The onClick parameter is not used; the chip gets a remembered click handler instead.
@Composable
fun playlistTag(tag: Tag, onClick: () -> Unit) {
    // Draws the tag as a chip with square corners and no border, showing the tag name.
    TagChip(
        backgroundColor = colorResource(R.color.playlist_detail_screen__tag),
        borderRadius = 0f,
        borderWidth = 0f,
        onClick = remember { {} },
        content = {
            Text(text = tag.name)
        }
    )
}

/**
 * Emits nothing when the tags are null or empty, so no FlowRow and no empty space are added.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun playlistTags(modifier: Modifier = Modifier, playlist: Playlist) {
    if (!playlist.tags.isNullOrEmpty()) {
        // Chips wrap onto new lines, with 6dp between chips in a row and 10dp between rows.
        FlowRow(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.Start),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // orEmpty yields an empty list if tags is null at this point, so the loop runs zero
            // times.
            playlist.tags.orEmpty().forEach {
                playlistTag(
                    tag = it,
                    onClick = { }
                )
            }
        }
    }
}
