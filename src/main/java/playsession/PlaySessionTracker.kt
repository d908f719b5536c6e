/*
 * Measures how long each piece of content actually plays and reports it as a "Play" event to the
 * push analytics logger. Once init runs, one collector watches content combined with a playing
 * flag: non-null content starts a session, which first closes any open one, and null ends it.
 * Ending computes elapsed time from the stored start, discards sessions under three seconds, and
 * sends title, type, genre names and rounded-up minutes. Genre names come from the enabled channel
 * filters whose ids the content lists. currentSession is the only mutable state and is changed
 * only by startSession and endSession.
 */
package playsession

import analytics.CleverTapLogger
import app.artwork.ResolvedContent
import app.artwork.PlaybackState
import app.artwork.ResolvedPlaylistContent
import app.artwork.ResolvedRadioContent
import app.artwork.ResolvedShowEpisodeContent
import app.filters.ChannelFiltersManager
import app.log.TaggedLogger
import playback.Initializable
import playback.PlaybackInfoProducer
import playback.PlaybackManager
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Duration
import org.joda.time.Period
import app.scope.AppCoroutineScope

/**
 * Owns responsibility for "Play Session" events, i.e. measuring a user's session
 * time for a particular piece of content (e.g. Stream X)
 */
class PlaySessionTracker(
  private val pushAnalytics: CleverTapLogger,
  playbackInfoProducer: PlaybackInfoProducer,
  private val channelFiltersManager: ChannelFiltersManager,
  coroutineScope: AppCoroutineScope,
) : Initializable {

  /**
   * Stored as a plain CoroutineScope, so AppCoroutineScope must be a CoroutineScope subtype.
   */
  private val coroutineScope: CoroutineScope = coroutineScope

  private val logger = TaggedLogger("PlaySessionTracker")

  /**
   * Non-null from startSession until the next endSession.
   */
  private var currentSession: PlaySession? = null

  // Content currently being played, or null while playback is not running
  private val activeContent = combine(
    (playbackInfoProducer as PlaybackManager).playerContentManager.content,
    playbackInfoProducer.playbackState.map { it == PlaybackState.PLAYING }.distinctUntilChanged(),
  ) { content, isPlaying -> if (isPlaying) content else null }

  companion object {
    private val MIN_SESSION_DURATION: Duration = Duration.standardSeconds(3)
  }

  suspend fun startSession(content: ResolvedContent) {
    // Ending first means switching straight from one content to another reports the earlier
    // session before the new start time is recorded.
    endSession()
    logger.debug("Play session starting for ${content.description}")
    val startTime: DateTime = DateTime.now(DateTimeZone.UTC)
    currentSession = PlaySession(
      content = content,
      startTime = startTime,
    )
  }

  suspend fun endSession() {
    val session = currentSession ?: return
    val content = session.content
    val startTime = session.startTime
    val endTime = DateTime.now(DateTimeZone.UTC)
    // Both instants are UTC, so the span does not depend on the device time zone.
    val duration = Period(startTime, endTime).toStandardDuration()
    logger.debug("Play session ending for ${content.description}. Lasted $duration")
    // Reset the current session
    currentSession = null

    // Don't count it if it lasted for less than 3 secs
    if (duration < MIN_SESSION_DURATION) {
      return
    }

    // These when expressions have no else branch, so every ResolvedContent subtype must be listed in each
    // one.
    val contentTitle = when (content) {
      is ResolvedRadioContent -> content.channel.title
      is ResolvedPlaylistContent -> content.playlist.title
      is ResolvedShowEpisodeContent -> content.show.title
    }.orEmpty()

    val contentType = when (content) {
      is ResolvedRadioContent -> "Channel"
      is ResolvedPlaylistContent -> "Playlist"
      is ResolvedShowEpisodeContent -> "Show"
    }

    val channelIds = getChannelIdsForContent(content)
    // standardSeconds drops the fractional second, e.g. 61.7 seconds becomes 61.
    val durationSecs: Float = duration.standardSeconds.toFloat()
    // Genre falls back to an empty string when no names are found; minutes round up, e.g. 61
    // seconds gives ceil(1.0167) = 2, sent as "2".
    pushAnalytics.logEvent(
      "Play",
      mapOf(
        "Content Title" to contentTitle,
        "Content Type" to contentType,
        "Genre" to channelIds.orEmpty(),
        "Listening Time Minutes" to ceil(durationSecs / 60f).toInt().toString(),
      ),
    )
  }

  /**
   * Returns null when the content lists no filter ids, or for a show with no first channel.
   * Otherwise it loads filters via runAfterCheck, keeps enabled ones whose channelId is listed,
   * sorts them by name and comma-joins the names. A failed load gives null through getOrNull, and
   * no matches give an empty string.
   */
  suspend fun getChannelIdsForContent(content: ResolvedContent): String? {
    val channelIds = when (content) {
      is ResolvedRadioContent -> content.channel.channelFilterIds
      is ResolvedPlaylistContent -> content.playlist.channelFilterIds
      is ResolvedShowEpisodeContent -> content.show.firstChannel()?.channelFilterIds
    } ?: return null

    return channelFiltersManager.runAfterCheck { it.channelFilters() }.getOrNull()
      ?.filter { it.enabled && channelIds.contains(it.channelId) }
      ?.sortedBy { it.name }
      ?.joinToString(",") { it.name.orEmpty() }
  }

  /**
   * Sessions start and end automatically only after this is called; each call launches another
   * collector in the app scope.
   */
  override fun init() {
    coroutineScope.launch {
      activeContent.collect { content ->
        if (content != null) {
          startSession(content)
        } else {
          // endSession returns at once when no session is open, so repeated nulls while stopped
          // have no effect.
          endSession()
        }
      }
    }
  }
}
