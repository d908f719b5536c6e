package app.voting

import androidx.lifecycle.MutableLiveData
import app.bridge2.ConnectivityModeHolder
import app.channel.state.ChannelContextData
import app.channel.state.PlaylistContextData
import app.channel.state.SharableTrack
import app.main.UserContextViewModel
import app.channel.ChannelUseCase
import app.playlists.usecase.GetPlaylistUseCase as PlaylistUseCase
import app.resolve.Failure
import app.resolve.Success
import ic.ShareLauncher
import app.user.UserContextBase
import app.usecases.ToggleVoteUseCase
import vote.VoteController
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.user.UserContext
import dralelix.VoteType
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

// Holds the vote state and the share context of a track.
internal class TrackViewModel: UserContextViewModel() {
  lateinit var mediaUseCase: ConnectivityModeHolder
  lateinit var getPlaylistUseCase: PlaylistUseCase

  lateinit var sharableTrack: SharableTrack
  lateinit var getChannelUseCase: ChannelUseCase

  // Vote up/down functionality.
  @Suppress("PropertyName")
  internal val _voteStatus = MutableLiveData<Event>(LikeState.IDLE)
  val voteStatus = _voteStatus
  lateinit var getDraleLixUseCase: VoteController
  lateinit var toggleVoteUseCase: ToggleVoteUseCase

  // Share channel functionality.
  internal val _channelStatus = MutableLiveData(ShareStatus.IDLE)
  val channelStatus = _channelStatus
  lateinit var shareUseCase: ShareLauncher

  /** The track dialog's name for the share launcher. */
  val shareManager: ShareLauncher get() = shareUseCase

  /** True while the channel or playlist to share is being fetched. */
  val shareInProgress = _channelStatus.map { it == ShareStatus.LOADING }

  /** Runs [block] in this model's scope once a user context exists (at once if one does). */
  fun launchWithUserContext(block: suspend (UserContext) -> Unit) {
    viewModelScope.launch {
      block(onUserContextUpdateUseCase.state.userContextFlow.filterNotNull().first())
    }
  }

  /**
   * Makes [track] the one to share and fetches the key and name of its channel or playlist when
   * the context lacks them; a show's context is shared as it is.
   */
  suspend fun share(track: SharableTrack) {
    sharableTrack = track
    when (val context = track.contextData) {
      is ChannelContextData -> loadChannel(context)
      is PlaylistContextData -> loadPlaylist(context)
      else -> _channelStatus.setValue(ShareStatus.SUCCESS)
    }
  }

  /** Votes the track up or down for the current user (VoteAction), then shows the vote it has. */
  suspend fun vote(voteType: VoteType) {
    VoteAction(if (voteType == VoteType.DOWN) 0 else 1, this).run()
  }

  // Fills in the channel's key and name when the context does not have them yet.
  suspend fun loadChannel(channelContextData: ChannelContextData) {
    // A context that already has a key counts as shareable without a fetch.
    if (channelContextData.key != null) {
      _channelStatus.setValue(ShareStatus.SUCCESS)
      return
    }
    _channelStatus.setValue(ShareStatus.LOADING)
    val channel = getChannelUseCase.channelRepository.getChannelById(
      channelId = channelContextData.id
    )
    // A missing channel reports FAILURE and leaves sharableTrack untouched.
    _channelStatus.setValue(if (channel != null) {
      // The new context takes key, name and id from the fetched channel.
      this@TrackViewModel.sharableTrack =
        sharableTrack.copy(
          contextData = ChannelContextData(
            key = channel.key,
            name = channel.name,
            id = channel.id)
        )
      ShareStatus.SUCCESS
    } else {
      ShareStatus.FAILURE
    })
  }

  // Fills in the playlist's slug and name when the context does not have them yet.
  suspend fun loadPlaylist(
    playlistContextData: PlaylistContextData,
  ) {
    // Playlist sharing reports through the same _channelStatus used for channels.
    if (playlistContextData.slug != null) {
      _channelStatus.setValue(ShareStatus.SUCCESS)
      return
    }
    _channelStatus.setValue(ShareStatus.LOADING)
    // A failed fetch is handled like a missing playlist and ends in FAILURE.
    val playlist = when (val result = getPlaylistUseCase.playlistRepository.getPlaylistDetailById(
      playlistId = playlistContextData.id
    )) {
      is Success -> result.value
      is Failure -> null
    }
    _channelStatus.setValue(if (playlist != null) {
      // The id is kept from the incoming context, not taken from the fetched playlist.
      this@TrackViewModel.sharableTrack =
        sharableTrack.copy(
          contextData = PlaylistContextData(
            slug = playlist.slug,
            name = playlist.name,
            id = playlistContextData.id)
        )
      ShareStatus.SUCCESS
    } else {
      ShareStatus.FAILURE
    })
  }

  // Vote up/down state functions.
  suspend fun fetchDraleLix(userContext: UserContextBase) {
    // Overwrites any earlier status, such as IDLE or LOADING, with the resolved vote.
    _voteStatus.setValue(
      VoteState(getDraleLixUseCase.resolveVote(userContext, sharableTrack.track)))
  }
}
