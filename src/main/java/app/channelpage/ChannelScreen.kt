/*
 * Draws the channel page in Compose from the ChannelDetailViewModel's live data. Each stream is
 * observed into compose state and cast to what its section expects. The results, with the view
 * model's actions, go to ChannelDetailContent. observe turns a LiveData into compose state: it
 * adds an observer when the composable enters and removes it when the composable leaves.
 */
package app.channelpage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.channel.follow.ListChannelCellItem
import app.channel.state.ListenHistoryItem
import app.channel.state.ChannelCurrentTrack
import app.channeldetail.ChannelDetailContent
import dralelix.VoteType
import kotlinx.coroutines.launch
import org.joda.time.Duration
import similar.SimilarChannel

/**
 * The channel page: the loaded [ChannelDetailState] with its sections (now playing, the time into
 * it and its vote, recently played, the channel's upcoming shows, the related channels that the channel cache holds). Nothing shows before the load stores a state.
 * Play goes through ChannelRefreshCoroutine's play task.
 */
@Composable
fun Channel(viewModel: ChannelDetailViewModel) {
    // Nothing is drawn until state holds a ChannelDetailState. The other streams are observed only
    // after that point.
    val state = observe(viewModel.state).value as? ChannelDetailState ?: return
    // Only the track of a ChannelCurrentTrack is shown; any other header value gives a null
    // now-playing section.
    val nowPlaying = (observe(viewModel.headerContent).value as? ChannelCurrentTrack)?.track
    val elapsed = observe(viewModel.duration).value as Duration?
    val vote = observe(viewModel.featuredContent).value as? VoteType
    // These lists are cast item by item below: every history item is taken as a ListenHistoryItem
    // and every related item as a ListChannelCellItem.
    val history = observe(viewModel.recentContent).value as? List<*>
    val related = observe(viewModel.relatedContent).value as? List<*>
    val upcoming = observe(viewModel.upcomingContent).value
    // Play launches ChannelRefreshCoroutine with selector 6 in the view model's scope, so leaving
    // the page does not cancel it.
    ChannelDetailContent(
        channel = state.channel,
        playState = state.playState,
        followedState = state.followedState,
        isPending = state.accessState.hasPendingOfflineSync(),
        contentDetailConnectivityState = state.accessState,
        offlineActionModifier = Modifier,
        nowPlayingChannelState = nowPlaying,
        elapsedSecondsPlayed = elapsed,
        showRaceTimerForState = vote,
        recentlyPlayed = history?.map { (it as ListenHistoryItem).track },
        upcomingShows = upcoming,
        similarChannels = related?.map { SimilarChannel((it as ListChannelCellItem).content, emptyList()) },
        onFollow = { viewModel.toggleFollow() },
        onPlay = { viewModel.viewModelScope.launch(block = ChannelRefreshCoroutine(viewModel, 6)) },
        onOfflineAction = { viewModel.offlineContentDetailDelegate.run { navigation.onResult(contentId) } },
        onShare = { viewModel.share() },
        onRecentlyPlayedClick = { viewModel.openTrackDialog(it) },
        onUpcomingShowClick = { viewModel.openShow(it) },
        onUpcomingShowAction = { viewModel.toggleShowFollow(it) },
        onSimilarChannelClick = { viewModel.openChannel(it.channel) },
        onItemSelected = { viewModel.vote(it as VoteType) },
        onDismissPendingSyncToast = { viewModel.offlineContentDetailDelegate.markPendingSeen() },
    )
}

/** The live data's value as compose state, observed while the composable is shown. */
@Composable
internal fun <T> observe(liveData: LiveData<T>): MutableState<T?> {
    // Keyed on liveData, so a different LiveData starts from its own current value instead of the
    // previous stream's last value.
    val state = remember(liveData) { mutableStateOf(liveData.value) }
    // observeForever needs no lifecycle owner. onDispose removes the observer when the composable
    // leaves or liveData changes.
    DisposableEffect(liveData) {
        val observer = Observer<T> { state.value = it }
        liveData.observeForever(observer)
        onDispose { liveData.removeObserver(observer) }
    }
    // Any write the caller makes to this state is replaced by the next value the LiveData emits.
    return state
}
