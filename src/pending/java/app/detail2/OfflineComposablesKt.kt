/*
 * Jetpack Compose pieces for an offline-content status screen. A content card shows artwork,
 * title, kind, a playable flag, a progress bar and target/playable/fresh durations, and the file
 * also provides dividers, an empty state, spinners and a lazy list of cards. Most pieces wrap
 * their content in Section, which paints the background, insets it horizontally, draws a divider
 * border and then applies inner padding. TrackList turns each ContentStatus into an
 * ActionCardContainer, which holds an ActionCard in an unpadded Section, and ActionCard draws
 * DownloadDetails and forwards taps and long presses. Every duration is printed through
 * formatDuration with one shared joda PeriodFormatter, and the sample values build data for these
 * composables.
 */
package app.detail2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.joda.time.Duration
import org.joda.time.format.PeriodFormatter
import org.joda.time.format.PeriodFormatterBuilder
import app.channel.state.ArtworkSize
import app.filters.Channel
import app.offline.cleanup.DownloadState
import app.offline.status.ContentStatus
import app.offline.status.PendingDetail
import app.offline.status.RequestedTarget
import app.offline.status.ServerLimitedTarget
import app.offline.status.TracksDetail
import app.playback.content.OfflineTrack
import app.playback.content.PlaylistContent
import app.playback.content.RadioContent
import app.playback.content.ResolvedSyncableContent
import app.ui.components.ArtworkImage
import app.ui.components.LabelText
import app.ui.components.ParagraphText
import app.ui.components.ProgressBar
import app.ui.modifiers.clickableWithLongPress
import app.ui.modifiers.dividerBorder
import app.ui.primitives.HorizontalSpacer
import app.ui.primitives.StyledText
import app.ui.primitives.VerticalSpacer
import app.ui.theme.AppColor
import app.ui.theme.BottomGap
import app.ui.theme.Footnote
import app.ui.theme.Heading
import app.ui.theme.ItemGap
import app.ui.theme.LabeledValue
import app.ui.theme.RowGap
import app.ui.theme.RowEndGap
import app.ui.theme.SmallGap
import app.ui.theme.baseSpacing
import app.ui.typography.bodyStyle

private val spacing: Dp = baseSpacing

/**
 * Builds hours, minutes and seconds with "h ", "m " and "s" suffixes; milliseconds have no field
 * here, so they never appear. For example, the 8 min 59 s sample track is expected to print as "8m
 * 59s".
 */
private val durationFormatter: PeriodFormatter = PeriodFormatterBuilder()
    .minimumPrintedDigits(1).appendHours().appendSuffix("h ")
    .minimumPrintedDigits(0).appendMinutes().appendSuffix("m ")
    .minimumPrintedDigits(0).appendSeconds().appendSuffix("s")
    .toFormatter()

// Sample values
private val sampleChannel: Channel = Channel("key", "Channel Name", null, null, null)

/**
 * Sample status with a requested target of 8 hours, flagged playable and with no detail; the list
 * samples below are copies of it.
 */
private val sampleState: ContentStatus = ContentStatus(
    ResolvedSyncableContent(
        PlaylistContent(sampleChannel),
        Duration.standardHours(16L),
        Duration.standardHours(7L),
        Duration.standardHours(8L),
        Duration.standardHours(6L),
    ),
    RequestedTarget(Duration.standardHours(8L)),
    true,
    null,
)

private val sampleTrack: OfflineTrack = OfflineTrack(
    432525L,
    "Ferry Corsten",
    "Galaxia (Original Extended)",
    Duration.standardMinutes(8L).plus(Duration.standardSeconds(59L)),
    null,
    DownloadState.QUEUED,
    false,
    false,
)

/**
 * Ten tracks that cycle through TracksDetail.states by index modulo its size. Ids step by 26 from
 * the base, so index 3 gets 432525 + 78 = 432603, and isDownloaded is true only for entries whose
 * state is COMPLETED.
 */
private val sampleTracks: List<OfflineTrack> = (0 until 10).map {
    val state = TracksDetail.states[it % TracksDetail.states.size]
    sampleTrack.copy(
        id = sampleTrack.id + it * 26,
        downloadState = state,
        isDownloaded = state == DownloadState.COMPLETED,
    )
}

/**
 * Ten statuses, each with its own channel id (index + 10, so 10 to 19). Indices 0, 3, 6 and 9 are
 * playable, index 2 carries PendingDetail, index 5 carries the sample tracks, and every other
 * index has no detail.
 */
private val sampleStatuses: List<ContentStatus> = (0 until 10).map {
    sampleState.copy(
        content = sampleState.content.copy(content = PlaylistContent(sampleChannel.copy(id = it + 10L))),
        playable = it % 3 == 0,
        detail = when (it) {
            2 -> PendingDetail
            5 -> TracksDetail(sampleTracks)
            else -> null
        },
    )
}

@Composable
fun ActionCard(
    state: ContentStatus,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    // Background comes before padding so the padded area is painted, and the click handler comes
    // before padding so taps on the padding count too. There is no bottom padding because
    // DownloadDetails ends with its own gaps.
    Column(
        modifier = Modifier
            .background(AppColor.BACKGROUND.color())
            .sizeIn(minHeight = 80.dp)
            .clickableWithLongPress(onClick, onLongClick)
            .padding(start = spacing, top = spacing, end = spacing),
    ) {
        DownloadDetails(state)
    }
}

@Composable
fun DownloadDetails(state: ContentStatus) {
    val syncable = state.content
    val target = state.target
    val isPlayable = state.playable
    Column {
        Row {
            val track = syncable.content
            // The when is used as a value, so it must cover every kind of content; a new content
            // type needs its own branch here to supply artwork.
            val artworkSource = when (track) {
                is PlaylistContent -> track.channel
                is RadioContent -> track.item
            }
            ArtworkImage(
                modifier = Modifier.size(70.dp),
                content = artworkSource,
                sizes = listOf(ArtworkSize.DEFAULT),
                contentDescription = null,
                size = 70.dp,
            )
            HorizontalSpacer(spacing / 2)
            Column {
                Row(verticalAlignment = Alignment.Bottom) {
                    Caption(syncable.title)
                }
                SmallGap()
                Row {
                    // The first label shows the content's kind, and the second shows whether it
                    // can be played yet.
                    BracketedLabel(track.kind.label)
                    RowGap()
                    BracketedLabel(if (isPlayable) "Ready to Play" else "Not yet playable")
                }
                VerticalSpacer(spacing / 4)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The same progressPercent drives both the number and the bar. The bar uses
                    // the accent colour only while the content is playable and the dim colour
                    // otherwise.
                    PercentText(state.progressPercent)
                    RowGap()
                    ProgressBar(
                        Modifier.height(4.dp).weight(1f),
                        state.progressPercent,
                        false,
                        if (isPlayable) AppColor.ACCENT.color() else AppColor.DIM_TEXT.color(),
                        AppColor.ALT_BACKGROUND.color(),
                        AppColor.ALT_BACKGROUND.color(),
                        AppColor.ALT_BACKGROUND.color(),
                        2.dp,
                        45f,
                    )
                    RowEndGap()
                }
                // Tells the user what the percentage compares, so the footnote must stay in line
                // with how progressPercent is computed.
                Footnote("(Fresh & playable length vs Target length)", null)
            }
        }
        VerticalSpacer(spacing / 2)
        Row(verticalAlignment = Alignment.Bottom) {
            // The target duration is always shown; the extra label appears only when the target is
            // a ServerLimitedTarget.
            StatusRow("Target", target.duration.formatDuration())
            if (target is ServerLimitedTarget) {
                RowGap()
                BracketedLabel("Limited by server")
            }
            RowGap()
            StatusRow("Playable", syncable.playableDuration.formatDuration())
            RowGap()
        }
        // Second line of figures: how much fresh content exists in total and how much of it is
        // also playable.
        Row(verticalAlignment = Alignment.Bottom) {
            StatusRow("Fresh total", syncable.eventualUnplayedDuration.formatDuration())
            RowGap()
            StatusRow("Fresh & playable", syncable.unplayedPlayableDuration.formatDuration())
        }
        ItemGap()
        BottomGap(0.dp)
    }
}

@Composable
fun ListDivider() {
    Column(
        modifier = Modifier
            .background(AppColor.BACKGROUND.color())
            .padding(horizontal = spacing),
    ) {
        // A fixed-height spacer whose border draws the divider line, inside the same horizontal
        // inset that Section uses.
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(spacing)
                .dividerBorder(1.dp, 1.dp, 1.dp, AppColor.DIVIDER.color()),
        )
        ItemGap()
        BottomGap(0.dp)
    }
}

@Composable
fun SectionTitle(text: String) {
    Section {
        Text(text, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun InfoRow(
    label: String,
    value: String,
    highlighted: Boolean,
) {
    Section {
        Row(modifier = Modifier.fillMaxWidth()) {
            Text(label)
            Text(
                text = value,
                color = if (highlighted) {
                    AppColor.ACCENT
                } else {
                    AppColor.DIM_TEXT
                }.color(),
            )
        }
    }
}

@Composable
fun PlaceholderScreen() {
    Section {
        // The indicator sits at the start of a full-width box, since no alignment is given.
        Box(modifier = Modifier.fillMaxWidth()) {
            CircularProgressIndicator()
        }
    }
}

@Composable
fun Section(
    contentPadding: PaddingValues = PaddingValues(horizontal = spacing),
    content: @Composable ColumnScope.() -> Unit,
) {
    // Background is applied before the outer padding so it spans the full width, while the border
    // sits inside that padding. With the default contentPadding the content ends up two spacing
    // units from each edge.
    Column(
        modifier = Modifier
            .background(AppColor.BACKGROUND.color())
            .fillMaxWidth()
            .padding(horizontal = spacing)
            .dividerBorder(1.dp, 1.dp, color = AppColor.DIVIDER.color())
            .padding(contentPadding),
    ) {
        content()
    }
}

@Composable
fun removeDuplicateSpacer() {
    // Draws a Section with an empty body, so only its background, inset and divider border are
    // rendered.
    Section(
        content = {
        },
    )
}

@Composable
fun ActionCardContainer(
    state: ContentStatus,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    // Zero padding here because ActionCard already pads itself; the default would add a second
    // horizontal inset.
    Section(contentPadding = PaddingValues(0.dp)) {
        ActionCard(state, onClick, onLongClick)
    }
}

fun Duration.formatDuration(): String {
    // Converts the duration to a period and prints it with the shared formatter.
    return durationFormatter.print(toPeriod())
}

@Composable
fun RowScope.BracketedLabel(text: String) {
    // Wraps the text in square brackets. Baseline alignment keeps these labels level with other
    // baseline-aligned text in the same Row, which is why the function needs RowScope.
    LabelText(
        text = "[$text]",
        modifier = Modifier.alignByBaseline(),
        color = AppColor.DIM_TEXT.color(),
    )
}

@Composable
fun RowScope.StatusRow(label: String, value: String) {
    // Aligns by baseline like BracketedLabel, so label/value pairs and bracketed labels share one
    // text line.
    LabeledValue(label, value, Modifier.alignByBaseline())
}

@Composable
fun OfflineEmptyState() {
    // Fills the whole screen and centres the message both ways.
    Box(
        modifier = Modifier.fillMaxSize().background(AppColor.BACKGROUND.color()),
        contentAlignment = Alignment.Center,
    ) {
        Column {
            Heading("No content has been enabled for offline.")
            ItemGap()
            ParagraphText(
                text = "This might also mean Offline Mode\nis not allowed, for any of these reasons:\n\n" +
                    "    - Offline Mode is not allowed in this country\n" +
                    "    - User does not have Premium access\n\n" +
                    "If it is for any of these reasons, there may\nstill be content stored on the device, which" +
                    "\nbecomes available again when Offline Mode\nis allowed again.",
                color = AppColor.BODY.color(),
            )
        }
    }
}

@Composable
fun TrackList(
    list: List<ContentStatus>,
    onTrackClick: (ContentStatus) -> Unit,
    onTrackLongClick: (ContentStatus) -> Unit,
    onDeletePlaylist: () -> Unit,
    onClickStartDownload: (ContentStatus) -> Unit,
) {
    // No item key is given, so rows are tracked by position. Each card's lambdas capture their own
    // status, so a click reports the status that was tapped.
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        items(list) { status ->
            ActionCardContainer(status, { onTrackClick(status) }, { onTrackLongClick(status) })
        }
    }
}

@Composable
fun PercentText(percent: Int) {
    StyledText(
        "$percent%",
        0,
        bodyStyle().copy(color = AppColor.BODY.color()),
    )
}

@Composable
fun PlayedTag(isFullyPlayed: Boolean) {
    // Adds an asterisk to the tag when the item is fully played.
    LabelText(text = if (isFullyPlayed) "[Played*]" else "[Played]", color = AppColor.BODY.color())
}

@Composable
fun RowScope.Caption(text: String) {
    Heading(text, Modifier.alignByBaseline())
}

@Composable
fun TrackRow(
    track: OfflineTrack,
) {
    Section {
        // Shows only the track's title, padded 8 dp on every side inside the Section.
        Row(modifier = Modifier.fillMaxWidth().padding((8.dp))) {
            Text(text = track.title)
        }
    }
}

@Composable
fun Spinner() {
    Section {
        // A 24 dp spinner, smaller than the default-sized one in PlaceholderScreen, drawn inside a
        // Section.
        CircularProgressIndicator(modifier = Modifier.size(24.dp))
    }
}
