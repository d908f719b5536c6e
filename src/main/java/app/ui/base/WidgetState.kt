package app.ui.base

import app.resources.ColorRes

/** Whether the player is paused or playing, as the widgets' play/pause button shows it. */
enum class WidgetPlaybackState { PAUSED, PLAYING }

/** Which transport buttons a widget offers: play/pause alone, all with skipping, or all with skipping off. */
enum class TransportMode { SINGLE, FULL, NO_SKIP }

/** A plain secondary line, such as the artist. */
class PlainSubtitle(val value: String) : ColorRes()

/** The credit of the curator (DJ) whose playlist plays. */
class CuratedBy(val djName: String) : ColorRes()

/**
 * What the player widgets show: the playback state, the transport buttons, the context, main and
 * secondary lines, and the address of the art.
 */
data class WidgetState(
    val playbackState: WidgetPlaybackState,
    val transportMode: TransportMode,
    val contextTitle: String?,
    val mainLabel: String?,
    val secondary: ColorRes?,
    val art: String?,
)
