/*
 * Backs a context menu for one channel or playlist. load runs first: it turns the id into
 * ChannelContent or PlaylistContent and publishes it in loadedContent. It then fills followedState
 * and keeps offlineEnabled current from the offline items flow. The play, follow, offline, share
 * and open actions all read loadedContent and do nothing while it is null. The connectivity mode
 * decides whether following, offline keeping and playback are offered, and the collaborators are
 * lateinit properties that must be assigned before the methods that use them run, or access
 * throws.
 */
package app.content3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.access.FollowedState
import app.ui.account.AccountLayoutUtils
import app.channels.CacheAvailabilityChecker
import app.session.OnUserConnectivityModeUpdateUseCase
import app.connectivity2.NoInternetMode
import app.connectivity2.OfflineMode
import app.connectivity2.OnlineMode
import app.core4.IdleJobLauncher
import app.log.TaggedLogger
import app.messages.MessagePresenter
import app.navigation3.NavigationHelper
import app.navigation.Navigator
import app.offline.IsContentEnabledForOfflineUseCase
import app.offline.cleanup.PlayabilityStatus
import app.channel.ChannelUseCase
import app.playlists.usecase.GetPlaylistUseCase
import app.navigation3.ContentNavigation
import ic.ShareLauncher
import app.player4.GetContentSyncStateUseCase
import app.player4.ToggleContentForOfflineListeningUseCase
import app.usecases.FollowedStateUseCase
import app.playback.PlayAndGoToDetailMixin
import app.resolve.Failure
import app.resolve.Success
import kotlinx.coroutines.launch

class ContentViewModel : ViewModel() {
    private val logger = TaggedLogger("ContentContextViewModel")

    lateinit var getChannelUseCase: ChannelUseCase
    lateinit var getPlaylistUseCase: GetPlaylistUseCase
    lateinit var followedStateUseCase: FollowedStateUseCase
    lateinit var getContentSyncStatusUseCase: GetContentSyncStateUseCase
    lateinit var onUserConnectivityModeUpdateUseCase: OnUserConnectivityModeUpdateUseCase
    lateinit var isContentEnabledForOfflineUseCase: IsContentEnabledForOfflineUseCase
    lateinit var navigator: Navigator
    lateinit var navigationHelper: NavigationHelper
    lateinit var messagePresenter: MessagePresenter
    lateinit var shareLauncher: ShareLauncher

    private val channelContent = MutableLiveData<ChannelContent?>()
    private val playlistContent = MutableLiveData<PlaylistContent?>()
    private val isLoading = MutableLiveData(false)
    /** The menu's follow row: whether the content is followed and can be (online); null until read. */
    val followedState = MutableLiveData<FollowedState>()
    private val syncStatus = MutableLiveData<PlayabilityStatus?>()
    private val isOfflineAvailable = MutableLiveData(false)

    private val contentRequestFlow = IdleJobLauncher(viewModelScope)

    var isOfflineMode = false
    lateinit var contentSearchUseCase: ContentNavigation
    lateinit var playerContentUseCase: CacheAvailabilityChecker
    private val contentSyncFlow = IdleJobLauncher(viewModelScope)
    private val mutableItems = MutableLiveData<List<ContentMetadata?>?>()
    val items: LiveData<List<ContentMetadata?>?> = mutableItems
    private val mutableOfflineBanner = MutableLiveData(false)
    val offlineBanner: LiveData<Boolean?> = mutableOfflineBanner

    /** The context menu's content, once loaded; null while it loads or when it can't be found. */
    val loadedContent = MutableLiveData<Content?>()

    /** Whether the menu's content is kept for offline listening; null where the mode offers no offline listening. */
    val offlineEnabled = MutableLiveData<Boolean?>()

    lateinit var toggleContentForOfflineListeningUseCase: ToggleContentForOfflineListeningUseCase
    lateinit var playAndGoToDetailMixin: PlayAndGoToDetailMixin

    /** Loads the context menu's content: the channel or the playlist that [contentId] names, and its offline state. */
    fun load(contentId: ContentId) {
        // Only channel and playlist ids are handled; any other id returns before launching, so
        // loadedContent keeps whatever an earlier load left.
        val request = when (contentId) {
            is ChannelId -> ChannelRequest(contentId.value)
            is PlaylistId -> PlaylistRequest(contentId.value)
            else -> return
        }
        // Each call launches a separate coroutine in viewModelScope. Inside it the steps run in
        // order, so followedState and offlineEnabled are read only after loadedContent holds the
        // new content.
        viewModelScope.launch {
            loadedContent.value = loadContent(request)
            // Content that can't be found stops here, leaving followedState and offlineEnabled at
            // their earlier values.
            val content = loadedContent.value ?: return@launch
            followedState.value = loadFollowedState(content)
            // read again whenever the kept contents change
            isContentEnabledForOfflineUseCase.offlineContentManager.offlineItems.collect {
                offlineEnabled.value = checkContentAvailableOffline(content)
            }
        }
    }

    /** The menu's offline switch: keeps the content for offline listening or stops keeping it. */
    fun toggleOfflineEnabled(enabled: Boolean) {
        val content = loadedContent.value ?: return
        // offlineEnabled isn't set here; it changes only when load's collector reads the state
        // again.
        viewModelScope.launch { toggleContentForOfflineListeningUseCase.toggle(content.contentId(), enabled) }
    }

    /**
     * The menu's play row: plays the content unless it can't play here (DISABLED); the mixin opens its page where the
     * member wants that, else the menu closes.
     */
    fun togglePlayback() = viewModelScope.launch {
        val content = loadedContent.value ?: return@launch
        // Only DISABLED stops playback here; PLAYING and the two NOT_PLAYING states all go on to
        // the mixin.
        if (resolvePlayState(content) == ModeMappings.DISABLED) return@launch logger.debug("togglePlayback: content state is disabled, doing nothing")
        // Success with true means the mixin handled the page, while false or null closes the menu;
        // a Failure is only logged and leaves the menu open.
        when (val result = playAndGoToDetailMixin.checkGoToDetailFlow(content, contentSearchUseCase)) {
            is Success -> if (result.value != true) contentSearchUseCase.close()
            is Failure -> logger.errorWithThrowable("Play/pause failure for ${content.describe()}", result.throwable)
        }
    }

    /** The menu's follow row: follows or unfollows the content while following is possible, then closes the menu. */
    fun toggleFollowing() {
        val content = loadedContent.value ?: return
        // Nothing happens before the state is read, while following isn't possible, or while an
        // earlier toggle is still running.
        val state = followedState.value?.takeIf { it.enabled && !it.busy } ?: return
        // Marks the row busy before the request, so repeated calls return at the guard above until
        // this one finishes.
        followedState.value = FollowedState(state.following, state.enabled, true)
        viewModelScope.launch {
            val result = when (content) {
                is ChannelContent -> followedStateUseCase.setFollowed(content.channel, !state.following)
                is PlaylistContent -> followedStateUseCase.followedPlaylistsManager.setFollowed(content.playlist, !state.following)
                else -> return@launch
            }
            // Clears busy. Following flips only on success: for example, following=false with a
            // successful setFollowed becomes true, while a failure keeps it false.
            followedState.value = FollowedState(if (result is Success) !state.following else state.following, state.enabled, false)
            // The menu stays open after a failure.
            if (result is Success) contentSearchUseCase.close()
        }
    }

    /** The menu's share row: the content's link in the share chooser. */
    fun share() = when (val content = loadedContent.value) {
        is ChannelContent -> shareLauncher.shareChannel(content.channel)
        is PlaylistContent -> shareLauncher.sharePlaylist(content.playlist)
        else -> {}
    }

    /** The menu's "open" row: the content's page. */
    fun goToDetail() {
        when (val content = loadedContent.value) {
            is ChannelContent -> contentSearchUseCase.showContent(content.channel.ref() as app.channel.state.ContentItem2)
            is PlaylistContent -> contentSearchUseCase.showContent(content.playlist)
            else -> {}
        }
    }

    /**
     * Null when the channel isn't found or the playlist lookup fails, which makes load stop before
     * the follow and offline reads.
     */
    private suspend fun loadContent(request: ContentRequest): Content? =
        when (request) {
            is ChannelRequest -> getChannelUseCase.channelRepository.getChannelById(request.channelId)?.let { ChannelContent(it)}
            is PlaylistRequest -> getPlaylistUseCase.playlistRepository.getPlaylistDetailById(request.playlistId).getOrNull()?.let { PlaylistContent(it) }
        }

    /**
     * A ready player wins over connectivity: isReady returning true gives PLAYING in any mode.
     * Otherwise no internet gives DISABLED, and offline mode gives OFFLINE_MODE_NOT_PLAYING only
     * for a playable offline status. Any other mode gives ONLINE_MODE_NOT_PLAYING. For example,
     * offline mode with an unplayable status gives DISABLED, so togglePlayback does nothing.
     */
    private suspend fun resolvePlayState(content: Content): ModeMappings {
        val playabilityStatus = getContentSyncStatusUseCase.repository.getOfflineStatus(content.contentId())
        if (playerContentUseCase.isReady(content)) {
            return ModeMappings.PLAYING
        }
        return when (onUserConnectivityModeUpdateUseCase.loadConnectivityMode()) {
            is NoInternetMode -> ModeMappings.DISABLED
            is OfflineMode -> if (playabilityStatus.isPlayable()) {
                ModeMappings.OFFLINE_MODE_NOT_PLAYING
            } else ModeMappings.DISABLED
            else -> ModeMappings.ONLINE_MODE_NOT_PLAYING
        }
    }

    /**
     * An unknown follow state (null) reads as not followed. Following can be changed only in
     * OnlineMode, so in other modes toggleFollowing returns at its guard. The state starts not
     * busy.
     */
    private suspend fun loadFollowedState(content: Content): FollowedState {
        return FollowedState(
            /* isFollowed = */ followedStateUseCase.isFollowed(content) ?: false,
            /* canFollow = */ onUserConnectivityModeUpdateUseCase.loadConnectivityMode() is OnlineMode,
            /* isProcessing = */ false
        )
    }

    /**
     * Both the mode and the content's offline flag are read before the choice. For example, a mode
     * where offline is unsupported gives null even when the content is kept.
     */
    private suspend fun checkContentAvailableOffline(content: Content): Boolean? {
        val mode = onUserConnectivityModeUpdateUseCase.loadConnectivityMode()
        val isOfflineSupported = AccountLayoutUtils.isOfflineSupported(mode)
        val isContentEnabledForOffline = isContentEnabledForOfflineUseCase.isOfflineEnabled(content)
        return when {
            isOfflineSupported -> isContentEnabledForOffline
            else -> null
        }
    }
}
