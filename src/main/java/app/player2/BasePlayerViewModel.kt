/*
 * Keeps the player screen's state as LiveData: playback status, the shown track's text, images,
 * highlight and duration, the connectivity mode, one-shot cast events and listening-history tiles.
 * observePlayerInfo attaches three listeners to the playback info cache and collects the
 * connectivity mode and the player's content. Each new mode rebuilds the status and the track
 * display info, and each new content publishes the status and resets the history when the content
 * changes. loadListeningHistory syncs the history for radio or playlist content and turns it into
 * tiles. The lateinit collaborators must be set before any of this runs.
 */
package app.player2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.artwork.Content
import app.artwork.ResolvedPlaylistContent
import app.artwork.ResolvedRadioContent
import app.bridge2.ConnectivityModeHolder
import app.channel.state.ContentItem
import app.channel.state.ListenHistoryItem
import app.channel.state.Track
import app.channels.CacheAvailabilityChecker
import app.channels.TargetHolder
import app.channels.TrackPlayerInfoObserver
import app.channels.TransportGateway
import app.connectivity2.ConnectivityMode
import app.connectivity2.NoInternetMode
import app.connectivity2.OfflineMode
import app.connectivity2.OnlineMode
import app.core4.OfflinePlayableChecker
import app.events.unwrapChannel
import app.log.TaggedLogger
import app.main.UserContextViewModel
import app.member.ListenHistorySyncer
import app.resolve.Failure
import app.resolve.Success
import org.joda.time.DateTime
import org.joda.time.Period
import org.joda.time.format.PeriodFormatterBuilder
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import playback.PlaybackManager
import playbackinfo.PlaybackInfoCache
import app.ui.account.AccountLayoutUtils

abstract class BasePlayerViewModel : UserContextViewModel() {
	override val tag: String = "PlayerViewModel"
	val logger = TaggedLogger("PlayerViewModel")

	private val _messages = MutableLiveData<CastEvent?>()
	val messages: LiveData<CastEvent?> = _messages
	lateinit var watchlistUseCase: TransportGateway
	lateinit var isPlayingLiveUseCase: TrackPlayerInfoObserver
	lateinit var sessionManager: ConnectivityModeHolder
	lateinit var trackPlayerInfoStream: PlaybackInfoCache

	private val _loading = MutableLiveData(false)
	val loading: LiveData<Boolean> = _loading

	internal val mutableHistory = MutableLiveData<ElapsedTimeInfo?>()
	val history: LiveData<ElapsedTimeInfo?> = mutableHistory
	private val _status = MutableLiveData(PlaybackState.STOPPED)
	val status: LiveData<PlaybackState> = _status

	internal var currentContent: Content? = null
	lateinit var isContentInPlayerOfflinePlayableUseCase: OfflinePlayableChecker
	lateinit var playerContentUseCase: CacheAvailabilityChecker
	lateinit var getChannelListeningHistoryUseCase: TargetHolder
	lateinit var getPlaylistListeningHistoryUseCase: TargetHolder

	/**
	 * Prints hours, then two-digit minutes and seconds. A period of 1 hour 5 minutes 5 seconds
	 * gives 1:05:05, while 3 minutes 7 seconds gives 03:07. A zero hour field and its colon are
	 * left out, because printZeroAlways applies only to the fields appended after it.
	 */
	internal val durationFormatter = PeriodFormatterBuilder().apply {
		minimumPrintedDigits(1)
		appendHours()
		appendSuffix(":")
		printZeroAlways()
		minimumPrintedDigits(2)
		appendMinutes()
		appendLiteral(":")
		minimumPrintedDigits(2)
		appendSeconds()
	}.toFormatter()

	/**
	 * Lazy because _trackDisplayInfo is declared further down and would still be null here during
	 * construction. distinctUntilChanged drops any value equal, by data-class equality, to the
	 * last one.
	 */
	val trackInfo: LiveData<TrackDisplayInfo?> by lazy {
		_trackDisplayInfo.distinctUntilChanged()
	}

	private val _historyTiles = MutableLiveData<List<Tile>>()
	val historyTiles: LiveData<List<Tile>> = _historyTiles

	/**
	 * Starts as NoInternetMode, so until the first mode arrives computePlayerStatus gives INACTIVE
	 * unless the player reports playing or buffering.
	 */
	private val _playerState = MutableLiveData<ConnectivityMode>(NoInternetMode(false))
	val playerState: LiveData<ConnectivityMode> = _playerState

	val flag = MutableLiveData(false)

	/**
	 * The same three instances must reach removePlayerListeners, which detaches them from
	 * stateFlow, renderFlow and bufferFlow.
	 */
	private val trackObserver = PlayerObserver(this, 0)
	private val statusObserver = PlayerObserver(this, 1)
	private val playbackObserver = PlayerObserver(this, 2)

	override fun observePlayerInfo() {
		val info = trackPlayerInfoStream
		info.stateFlow.addListener(trackObserver)
		info.renderFlow.addListener(statusObserver)
		info.bufferFlow.addListener(playbackObserver)
		// The member's connectivity mode and the player's content feed the state that the player shows
		// (one collection per view model, however often its view is made again).
		playerInfoJob?.cancel()
		playerInfoJob = viewModelScope.launch {
			// The inner launch runs the mode collection beside the content collection below. Both
			// are children of playerInfoJob, so one cancel stops both.
			launch { sessionManager.connectivityModeManager.userConnectivityModeFlow.collect { onPlayerStateChanged(it) } }
			(playerContentUseCase.infoProducer as PlaybackManager).playerContentManager.content.collect { setCurrentContent(it) }
		}
	}

	private var playerInfoJob: Job? = null

	private fun removePlayerListeners() {
		val info = trackPlayerInfoStream
		info.stateFlow.removeListener(trackObserver)
		info.renderFlow.removeListener(statusObserver)
		info.bufferFlow.removeListener(playbackObserver)
	}

	override fun onCleared() {
		// The stream may never have been set if the view model is cleared early, and reading it
		// then would throw, so listeners are removed only when it was set.
		if (::trackPlayerInfoStream.isInitialized) removePlayerListeners()
		super.onCleared()
	}

	open fun clearListeningHistory() {
		logger.info("clearListeningHistory")
		_historyTiles.value = emptyList<Tile>()
	}

	/**
	 * Status is published for every content, even a repeat. History is reset when either content
	 * is null or the new one does not match the old, and a matching content keeps the old
	 * instance.
	 */
	open suspend fun setCurrentContent(content: Content?) {
		publishPlayerStatus()

		val oldContent = currentContent
		val sameContent = oldContent != null && content != null && content.matches(oldContent)

		if (!sameContent) {
			clearListeningHistory()
			currentContent = content
		}
	}

	private val _trackDisplayInfo = MutableLiveData<TrackDisplayInfo?>()
	val trackDisplayInfo: LiveData<TrackDisplayInfo?> = _trackDisplayInfo

	open suspend fun onPlayerStateChanged(mode: ConnectivityMode) {
		// Stored first, since publishPlayerStatus and buildTrackDisplayInfo both read _playerState
		// to pick their results.
		_playerState.value = mode
		publishPlayerStatus()

		val trackInfo = trackPlayerInfoStream.getRenderState()
		val content = playerContentUseCase.getCurrentInfo()
		val qualifiedContent = content?.let { unwrapChannel(it) }
		_trackDisplayInfo.value = buildTrackDisplayInfo(
			trackInfo,
			qualifiedContent
		)
	}

	/**
	 * Setting null right after the event means observers active now receive it, while observers
	 * that attach later only see null. Must run on the main thread, as LiveData setValue requires.
	 */
	fun emitMessage(msg: CastEvent) {
		_messages.value = msg
		_messages.value = null
	}

	/**
	 * A null track gives null text, the content's images, 00:00 as the duration and zero
	 * milliseconds.
	 */
	fun buildTrackDisplayInfo(
		track: Track?,
		images: ContentItem?,
	): TrackDisplayInfo {
		val displayTitle = track?.title
		val displayArtist = track?.artist
		val combinedTitle = track?.let { AccountLayoutUtils.trackLabel(it) }
		// the track's own images win over the content's
		val imagesToUse = if (track?.images() != null) track else images

		// Order matters. Offline mode with offline-playable content is OFFLINE even with no track.
		// Otherwise no track is NONE, and online mode is LIVE only while the live use case's
		// stream reports buffering.
		val highlightType = when {
			_playerState.value is OfflineMode && isContentInPlayerOfflinePlayableUseCase.isContentAvailable() -> HighlightType.OFFLINE
			track == null -> HighlightType.NONE
			_playerState.value is OnlineMode -> if (isPlayingLiveUseCase.trackPlayerInfoStream.isBuffering()) HighlightType.LIVE else HighlightType.NONE
			else -> HighlightType.NONE
		}

		val formattedDuration = durationFormatter.print(track?.length?.toPeriod() ?: Period())
		val totalMilliseconds = track?.length?.getMillis()?.toInt() ?: 0

		return TrackDisplayInfo(
			displayTitle = displayTitle,
			displayArtist = displayArtist,
			combinedTitle = combinedTitle,
			images = imagesToUse,
			highlightType = highlightType,
			formattedDuration = formattedDuration,
			totalMilliseconds = totalMilliseconds,
		)
	}

	/**
	 * The player's own state wins: trying to play without buffering is PLAYING, and any buffering
	 * is BUFFERING. With neither, no internet is INACTIVE, and offline is STOPPED only for
	 * offline-playable content, otherwise INACTIVE. Every other mode is STOPPED.
	 */
	fun computePlayerStatus(): PlaybackState {
		val playerInfo = trackPlayerInfoStream.stateFlow.getValue()

		return when {
			playerInfo != null && playerInfo.isTryingToPlay && !playerInfo.isBuffering -> PlaybackState.PLAYING
			playerInfo != null && playerInfo.isBuffering -> PlaybackState.BUFFERING
			_playerState.value is NoInternetMode -> PlaybackState.INACTIVE
			_playerState.value is OfflineMode && isContentInPlayerOfflinePlayableUseCase.isContentAvailable() -> PlaybackState.STOPPED
			_playerState.value !is OfflineMode -> PlaybackState.STOPPED
			else -> PlaybackState.INACTIVE
		}
	}

	fun publishPlayerStatus() {
		val status = computePlayerStatus()
		logger.info("trackPlayerStatusInfo: $status")

		_status.value = status
	}

	companion object {
		/**
		 * Picks the history syncer by content kind and syncs offline when the syncer is not
		 * online. Any other content yields an empty history, so only the current track's tile is
		 * shown.
		 */
		suspend fun loadListeningHistory(viewModel: BasePlayerViewModel, currentTrack: Track) {
			val historyItems = run {
				val content = viewModel.playerContentUseCase.getCurrentInfo()
				when (content) {
					is ResolvedRadioContent -> {
						val channel = content.channel
						val syncer = viewModel.getChannelListeningHistoryUseCase.target as ListenHistorySyncer
						val result = syncer.channelListenHistory.syncHistory(channel.id, offline = !syncer.isOnline())
						// A failed sync returns from the whole function, leaving the previous
						// tiles in place.
						when (result) {
							is Failure -> return
							is Success -> result.value
						}
					}
					is ResolvedPlaylistContent -> {
						val playlist = content.playlist
						val syncer = viewModel.getPlaylistListeningHistoryUseCase.target as ListenHistorySyncer
						val result = syncer.playlistListenHistory.syncHistory(playlist.id, offline = !syncer.isOnline())
						when (result) {
							is Failure -> return
							is Success -> result.value
						}
					}
					else -> emptyList()
				}
			}

			val historyWithSongs = historyItems.toList().filter { it.track != null }

			val tiles = mutableListOf<Tile>()

			for (song in historyWithSongs.mapNotNull { item ->
				item.track?.let { track ->
					track to item.startedAtSeconds
				}
			}) {
				val (track, startedAtSeconds) = song

				val isNowPlaying = track.id == currentTrack.id
				viewModel.logger.info(
					"${track.describe()} is currently playing: [$isNowPlaying], started at: [${startedAtSeconds}s]"
				)

				// A null startedAtSeconds makes the tile's time the current moment, since DateTime
				// treats a null instant as now. Otherwise seconds become milliseconds, so 90 gives
				// 90000.
				tiles += Tile(
					time = DateTime(startedAtSeconds?.times(1_000)),
					track = track,
					isNowPlaying = isNowPlaying,
				)
			}

			// the current track is appended unless it is already the last tile
			val lastEntry = tiles.lastOrNull()
			// With tiles for tracks A then B, a current track of B leaves the list as is, and a
			// current track of C adds a C tile timed now. An empty history gives just the current
			// track's tile.
			val finalTiles = when {
				lastEntry == null || lastEntry.track.id != currentTrack.id -> {
					tiles + Tile(
						time = DateTime(DateTime.now().millis),
						track = currentTrack,
						isNowPlaying = true,
					)
				}

				else -> {
					tiles
				}
			}

			viewModel._historyTiles.value = finalTiles
		}
	}
}
