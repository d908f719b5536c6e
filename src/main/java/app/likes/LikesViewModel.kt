/*
 * Drives the likes screen by merging the user's up-voted items and the favorites playlist into one
 * LiveData state, with each item marked Playing, Paused or NonPlayable from the player. Each
 * up-vote emission stores trackVotes and rebuilds the state through refreshFavorites. Each
 * playlist emission rebuilds it through updateFavorites. Player-status updates only recompute the
 * play states of items already in the state. The lateinit use cases must be set before loadLikes
 * or onCleared runs, since both read them directly.
 */
package app.likes

import androidx.lifecycle.MutableLiveData
import app.artwork.PlaybackState
import app.artwork.RadioByIdContent
import app.artwork.ResolvedShowEpisodeContent
import app.channels.CacheAvailabilityChecker
import app.channels.OnFavoritesPlaylistUpdateUseCase
import app.channels.TrackPlayerInfoObserver as OnPlayerStatusUpdateUseCase
import app.episodes.IsShowEpisodeTrackPlayingUseCase
import app.log.TaggedLogger
import app.main.BaseStateHolder
import app.main.UIConfig
import app.playlists.FavoritesPlaylistManager
import app.playlists.Playlist
import app.schedule.IsCurrentlyAiringUseCase
import app.tracks.TrackUtils
import kotlinx.coroutines.Job
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import vote.VoteController
import playback.PlaybackManager as DefaultPlaybackManager
import app.navigation3.LikesNavigation
import com.obrezo.app.ui.track.EpisodeParcelable
import com.obrezo.app.ui.track.ShowEpisodeParcelable
import com.obrezo.app.ui.track.ShowParcelable
import com.obrezo.app.ui.track.TrackDialogContextData
import dralelix.ChannelDraleLix
import dralelix.PlaylistDraleLix
import dralelix.ShowEpisodeDraleLix
import dralelix.DraleLix
import vote.HasUpVotesUpdateUseCase
import vote.HasUpvoteUseCase

class LikesViewModel : BaseStateHolder() {
    /**
     * Supplies the draleLixManager that loadLikes hands to VoteController.
     */
    lateinit var draleLixHolder: HasUpVotesUpdateUseCase
    lateinit var trackVotesUseCase: HasUpvoteUseCase
    /**
     * The upVotes flow of its draleLixManager feeds trackVotes in updateTrackUpVotes.
     */
    lateinit var onTrackUpVotesUpdateUseCase: HasUpVotesUpdateUseCase
    lateinit var onPlayerStatusUpdateUseCase: OnPlayerStatusUpdateUseCase
    lateinit var isShowEpisodeTrackPlayingUseCase: IsShowEpisodeTrackPlayingUseCase
    lateinit var isCurrentlyAiringUseCase: IsCurrentlyAiringUseCase
    lateinit var playerContentUseCase: CacheAvailabilityChecker
    lateinit var onFavoritesPlaylistUpdateUseCase: OnFavoritesPlaylistUpdateUseCase
    /**
     * Holds the up-vote collection started by the kind-1 listener, so onCleared can cancel it.
     */
    var favoritesJob: Job? = null
    var tracksJob: Job? = null

    override val tag = "LikesViewModel"
    private val logger = TaggedLogger("LikesViewModel")

    /**
     * Stays LoadingState until the first updateFavorites call replaces it with LikesData.
     */
    private val stateData = MutableLiveData<LikesState>(LoadingState)
    val state: MutableLiveData<LikesState> = stateData

    private val eventData = MutableLiveData<Any>(IdleEvent)
    val events: MutableLiveData<Any> = eventData

    private val title = "Likes"
    override val screenConfig = UIConfig(true, false, false, true, false, true, true, true)

    /**
     * Latest up-voted items. Until the first emission it is empty, so an earlier playlist update
     * shows no liked items.
     */
    var trackVotes: List<DraleLix> = emptyList()
    /**
     * The same instance is added in loading and removed in onCleared, so the removal matches the
     * registration.
     */
    val statusListener = LikesStatusListener(this, 0)

    fun updateFavorites(playlist: Playlist?) {
        // Every item's play state is recomputed, not only those of new items.
        val playableTrackVotes = trackVotes.mapTo(ArrayList(trackVotes.size)) { toPlayableDraleLix(it) }
        val data = stateData.value as? LikesData
        // Once any LikesData has canPaginate false, it stays false. From LoadingState or a true
        // flag it becomes true. Example: a previous false gives cannotPaginate true, so the new
        // flag is false.
        val cannotPaginate = data != null && !data.canPaginate
        stateData.value = LikesData(playlist, playableTrackVotes, !cannotPaginate)
    }

    /**
     * Both jobs are cancelled and the listener removed so that no collector or player update
     * writes the state after clearing.
     */
    override fun onCleared() {
        super.onCleared()
        favoritesJob?.cancel()
        favoritesJob = null
        tracksJob?.cancel()
        tracksJob = null
        onPlayerStatusUpdateUseCase.removeListener(statusListener)
    }

    override val logTag: String get() {
        return tag
    }

    override val screenSource: String get() {
        return title
    }

    /**
     * Only ShowEpisodeDraleLix items can be Playing or Paused. Every other kind is NonPlayable.
     */
    fun toPlayableDraleLix(draleLix: DraleLix): PlayableDraleLix {
        val playableState: PlayableState
        if (draleLix is ShowEpisodeDraleLix) {
            val track = draleLix.track
            val showEpisode = draleLix.showEpisode
            val isEpisodeOnTrack = isCurrentlyAiringUseCase.isEpisodeOnTrack(showEpisode.episode, track)
            // Playable if the episode airs on this track, the episode is free, or the track is on
            // demand.
            val isPlayable = isEpisodeOnTrack || showEpisode.episode.isFree || TrackUtils.isOnDemand(track)
            val channelId = showEpisode.channelId
            // When the episode airs on the track and has a channel, playing means that channel's
            // radio content is ready. Otherwise the loaded show-episode content's first track must
            // equal this track, and an idle player gives false.
            val isPlaying = if (isEpisodeOnTrack && channelId != null) {
                playerContentUseCase.isReady(RadioByIdContent(channelId))
            } else {
                val trackId = track.id
                val playbackManager = isShowEpisodeTrackPlayingUseCase.playbackManager as DefaultPlaybackManager
                if (playbackManager.playbackState.value != PlaybackState.IDLE) {
                    // Playing only when the loaded show episode content is on this very track
                    val content = playbackManager.playerContentManager.content.value as? ResolvedShowEpisodeContent
                    content?.episode?.firstTrackId() == trackId
                } else {
                    false
                }
            }
            // Example: a free episode with an idle player gives Paused. An episode that is not
            // free, not airing and not on demand gives NonPlayable even when it is playing.
            playableState = if (isPlayable) {
                if (isPlaying) PlayableState.Playing else PlayableState.Paused
            } else {
                PlayableState.NonPlayable
            }
        } else {
            playableState = PlayableState.NonPlayable
        }
        return PlayableDraleLix(draleLix, playableState)
    }

    /**
     * Starts the screen for the signed-in member [userContext]: the likes, the favorites and the player's status; the
     * member's votes load from the service, and the likes follow them.
     */
    fun loadLikes(userContext: app.user.UserContext) {
        // Runs the kind-1 setup at once: the vote and favorites collectors start and the status
        // listener is registered.
        LikesStatusListener(this, 1).invoke(userContext)
        // Launched after the collectors above have started, so votes that arrive later still reach
        // the state through updateTrackUpVotes.
        viewModelScope.launch { VoteController(draleLixHolder.draleLixManager, 0).submitVote(userContext, false) }
    }

    /** The favorites playlist's tap (CallbackFunction's case 10): the playlist's detail screen. */
    fun openPlaylist(playlist: Playlist) = (navigation as LikesNavigation).showContent(playlist)

    /** A liked track's tap (CallbackFunction's case 11): the track dialog, in the channel, playlist or show it was voted in. */
    fun openTrackDialog(target: DraleLix) {
        // A DraleLix kind not matched below opens no dialog.
        val nav = navigation as LikesNavigation
        when (target) {
            is ChannelDraleLix -> nav.showTrackDialog(target.track, TrackDialogContextData.ChannelContextData(target.channelId, null, null, null))
            is PlaylistDraleLix -> nav.showTrackDialog(target.track, TrackDialogContextData.PlaylistContextData(target.playlistId, null, null, null))
            is ShowEpisodeDraleLix -> {
                val show = target.showEpisode.show
                val episode = target.showEpisode.episode
                // Only the show and episode fields the dialog needs are copied into parcelables.
                // The show's images travel separately in ShowContextData.
                val showEpisode = ShowEpisodeParcelable(ShowParcelable(show.name, show.slug, show.id),
                    EpisodeParcelable(episode.slug, episode.startAt, episode.artistsTagline, episode.isFree), target.showEpisode.channelId)
                nav.showTrackDialog(target.track, TrackDialogContextData.ShowContextData(showEpisode, show.images))
            }
        }
    }

    /**
     * Reads the flow's current value, so an up-vote change can rebuild the state without waiting
     * for a playlist emission.
     */
    fun refreshFavorites() {
        val playlistManager = onFavoritesPlaylistUpdateUseCase.playlistManager as FavoritesPlaylistManager
        updateFavorites(playlistManager.flow.value as Playlist?)
    }

    /**
     * Keeps the playlist and pagination flag and recomputes only the play states. Does nothing
     * while the state is not LikesData, such as LoadingState.
     */
    fun refreshTracks() {
        val likesData = stateData.value
        if (likesData is LikesData) {
            val votes = likesData.playableTrackVotes.toMutableList()
            val playableTrackVotes = votes.mapTo(ArrayList(votes.size)) { toPlayableDraleLix(it.draleLix) }
            stateData.value = LikesData(likesData.favPlaylist, playableTrackVotes, likesData.canPaginate)
        }
    }

    /**
     * Each playlist the flow emits rebuilds the whole state through updateFavorites.
     */
    suspend fun collectFavorites() {
        val playlistManager = onFavoritesPlaylistUpdateUseCase.playlistManager as FavoritesPlaylistManager
        playlistManager.flow.collect { playlist -> updateFavorites(playlist) }
    }

    /**
     * Each emission replaces trackVotes before refreshFavorites, so the rebuilt state uses the new
     * list.
     */
    suspend fun updateTrackUpVotes() {
        onTrackUpVotesUpdateUseCase.draleLixManager.upVotes.collect { votes ->
            trackVotes = votes
            refreshFavorites()
        }
    }
}
