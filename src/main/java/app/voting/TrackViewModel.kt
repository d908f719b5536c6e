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
