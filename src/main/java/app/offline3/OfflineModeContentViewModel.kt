package app.offline3

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import app.navhost.NavigationRef
import com.obrezo.jr.R
import offlinenavigation.OfflineContentNavigation
import androidx.lifecycle.viewModelScope
import app.connectivity2.ConnectivityMode
import kotlinx.coroutines.launch
import app.channel.ChannelUseCase
import app.artwork.PlaylistByIdContent
import app.artwork.RadioByIdContent
import app.filters.Channel
import offline.content.OfflineContentHolder
import app.playlists.Playlist
import kotlinx.coroutines.Job
import app.connectivity2.OfflineMode
import app.channels.TargetHolder
import app.log.TaggedLogger
import app.main.BaseStateHolder
import app.main.UIConfig
import app.playlists.usecase.GetPlaylistUseCase
import app.offline.cleanup.SimpleContentIdWithSyncState
import analytics2.SessionDelegate
import app.content3.ContentItem2
import app.content3.StateIcon
import app.content3.OfflineChannelsSectionHeader
import app.content3.OfflinePlaylistsSectionHeader
import app.content3.Padding

class OfflineModeContentViewModel : BaseStateHolder() {
    private val logger = TaggedLogger("OfflineModeContentViewModel")

    private val _state = MutableLiveData<ModeContinuation>(LogBufferWriter.Initial)
    val state = _state

    private val screenSettings = UIConfig(true, false, false, true, false, true, true, true)

    override val screenConfig: UIConfig get() = screenSettings

    override val screenName = "OfflineModeContent"

    companion object {
        suspend fun buildScreenState(
            vm: OfflineModeContentViewModel,
            channelsWithState: List<SimpleContentIdWithSyncState>,
            playlistsWithState: List<SimpleContentIdWithSyncState>,
            channelFilterKey: List<Channel>,
            playlistFilterKey: List<Playlist>
        ): Any {
            // The filter lists are reduced to id sets and used only to mark items as followed, not
            // to drop them.
            val channelItems = vm.loadChannelItems(channelsWithState, channelFilterKey.map { it.id }.toSet())
            val playlistItems =
                vm.loadPlaylistItems(playlistsWithState, playlistFilterKey.map { it.id }.toSet())

            val noOfflineSyncChannels = channelItems.isEmpty()
            val noOfflineSyncPlaylists = playlistItems.isEmpty()
            // With nothing to list, the result carries only whether the connectivity mode is
            // currently offline.
            if (noOfflineSyncChannels && noOfflineSyncPlaylists) {
                val offlineMode =
                    vm.onUserConnectivityModeUpdateUseCase.currentMode() is OfflineMode
                return ModeMappings(offlineMode)
            } else {
                val items = buildList {
                    if (!noOfflineSyncChannels) {
                        add(OfflineChannelsSectionHeader())
                        addAll(channelItems)
                    }
                    if (!noOfflineSyncPlaylists) {
                        // The padding goes only between two sections, never before a lone
                        // playlists section.
                        if (!noOfflineSyncChannels) {
                            add(Padding())
                        }
                        add(OfflinePlaylistsSectionHeader())
                        addAll(playlistItems)
                    }
                }
                return Content(ArrayList(items))
            }
        }

        /**
         * Moves the first upvoted playlist to the front, keeping the order of the others.
         */
        internal fun prioritizeFirstEntry(list: List<Pair<SimpleContentIdWithSyncState, Playlist>>): List<Pair<SimpleContentIdWithSyncState, Playlist>> {
            // Without an upvoted entry the list comes back unchanged. Otherwise every entry
            // sharing the first upvoted playlist's id is removed before it is put in front, so
            // duplicates of that id drop out. Example: [A, B(upvoted), C] gives [B, A, C].
            val firstEntry = list.firstOrNull { it.second.isUpvote } ?: return list
            val firstEntryItem = listOf(firstEntry)
            val otherItems = list.filterNot { it.second.id == firstEntry.second.id }
            return firstEntryItem + otherItems
        }


        internal fun <T> partitionByAvailability(items: List<Pair<SimpleContentIdWithSyncState, T>>): List<Pair<SimpleContentIdWithSyncState, T>> {
            // This is a stable split: enabled entries come first and disabled ones follow, each
            // keeping its input order. Example: [x(off), y(on), z(off)] gives [y, x, z].
            return items.filter { it.first.state.isEnabled() } +
                    items.filterNot { it.first.state.isEnabled() }
        }


    }


    lateinit var contentUseCase: OfflineContentHolder
    lateinit var settingsUseCase: OfflineContentHolder

    lateinit var primaryTaggedDelegate: TargetHolder
    lateinit var secondaryTaggedDelegate: TargetHolder


    lateinit var getChannelUseCase: ChannelUseCase
    lateinit var getPlaylistUseCase: GetPlaylistUseCase

    lateinit var offlineBufferRepository: SessionDelegate

    lateinit var loadJob: Job

    lateinit var modeJob: Job

    // The screen's fragment sets the use cases above under these names.
    var downloader: OfflineContentHolder
        get() = contentUseCase
        set(value) { contentUseCase = value }
    var offlineContentHolder: OfflineContentHolder
        get() = settingsUseCase
        set(value) { settingsUseCase = value }
    var offlineTracksRepository: TargetHolder
        get() = primaryTaggedDelegate
        set(value) { primaryTaggedDelegate = value }
    var offlineShowsRepository: TargetHolder
        get() = secondaryTaggedDelegate
        set(value) { secondaryTaggedDelegate = value }
    var offlineContentRemover: ChannelUseCase
        get() = getChannelUseCase
        set(value) { getChannelUseCase = value }
    var storageInfoProvider: GetPlaylistUseCase
        get() = getPlaylistUseCase
        set(value) { getPlaylistUseCase = value }
    var connectivityMonitor: SessionDelegate
        get() = offlineBufferRepository
        set(value) { offlineBufferRepository = value }

    /** Starts following the offline content and the followed lists (the screen state) and the connectivity mode. */
    fun loadOfflineContent() {
        loadJob = viewModelScope.launch { OfflineModeCoroutine(0, this@OfflineModeContentViewModel).run() }
        modeJob = viewModelScope.launch { OfflineModeCoroutine(1, this@OfflineModeContentViewModel).run() }
    }

    /** The empty state's "go online": leaves offline mode (the coroutine's third job). */
    fun onGoOnlineClick() {
        viewModelScope.launch { OfflineModeCoroutine(2, this@OfflineModeContentViewModel).run() }
    }

    /**
     * An item's tap or long press (CallbackFunction's case 20): the channel's or the playlist's context
     * menu, each with its id under its own argument name.
     */
    fun openContextMenu(item: OfflineItem) {
        val nav = navigation as OfflineContentNavigation
        val navController = nav.delegate as NavigationRef
        when (item) {
            is OfflineChannel -> nav.navigate(navController, R.id.action_offlineModeContentFragment_to_channelCellContextMenu,
                Bundle().apply { putLong("channelId", item.id) })
            is OfflinePlaylist -> nav.navigate(navController, R.id.action_offlineModeContentFragment_to_playlistCellContextMenu,
                Bundle().apply { putLong("playlistId", item.id) })
        }
    }

    fun updateScreenState(state: Any) {
        _state.value = state as ModeContinuation
    }

    /** The empty state tells whether the app is in offline mode, so it follows the mode. */
    fun onModeChanged(mode: ConnectivityMode) {
        if (_state.value is ModeMappings) _state.value = ModeMappings(mode is OfflineMode)
    }


    /**
     * Loads the channels of the given contents and maps them to `ContentItem2` objects.
     *
     * @param contents A list of `SimpleContentIdWithSyncState` items representing content to load items for.
     * @param followedChannelIds A set of channel IDs representing channels that are currently followed.
     * @return A list of `ContentItem2` objects, sorted with enabled content items prioritized, followed by disabled items.
     */
    private suspend fun loadChannelItems(
        contents: List<SimpleContentIdWithSyncState>,
        followedChannelIds: Set<Long>
    ): List<ContentItem2> {

     // Entries that are not radio content, or whose channel lookup returns null, are dropped
     // silently.
     val items = contents.mapNotNull {
            val radioById = it.contentId as? RadioByIdContent
            val channel = radioById?.let { content ->
                getChannelUseCase.channelRepository.getChannelById(content.channelId)
            }
            channel?.let { c -> it to c }
        }
        return partitionByAvailability(items).map { (content, item) ->
            val isEnabled = content.state.isEnabled()
            val isAvailableOffline = content.state.isEnabled()
            val isFollowed = followedChannelIds.contains(item.id)

            // An item can carry both tags, one, or none.
            val segments = buildSet {
                if (isFollowed) add(StateIcon.FOLLOWED)
                if (isAvailableOffline) add(StateIcon.OFFLINE_ENABLED)
            }
            val savedSet = segments
            val video =
                    OfflineChannel(
                        content =item,
                        enabled = isEnabled,
                        stateIcons = LinkedHashSet(savedSet)
                    )

            ContentItem2(video)
        }

    }

    /**
     * Loads playlist items and maps them to `ContentItem2` objects for display
     * on the screen, differentiating between enabled and disabled playlists.
     *
     * @param playlistsWithState A list of `SimpleContentIdWithSyncState` objects containing playlist IDs and their current states.
     * @param playlistFilterKey A set of playlist IDs representing playlists that are currently followed.
     * @return A list of `ContentItem2` objects representing the loaded playlists with appropriate display properties.
     */
    private suspend fun loadPlaylistItems(
        playlistsWithState: List<SimpleContentIdWithSyncState>,
        playlistFilterKey: Set<Long>
    ): List<ContentItem2> {

        val playlistItems = playlistsWithState.mapNotNull { state ->
            val contentId = state.contentId as? PlaylistByIdContent
            val playlist = contentId?.let {
                // A failed playlist lookup counts as missing, so that entry is dropped rather than
                // failing the screen.
                getPlaylistUseCase.playlistRepository.getPlaylistDetailById(it.playlistId).getOrNull()
            }
            playlist?.let { state to it }
        }
        val partitionByAvailability = partitionByAvailability(playlistItems)

        // The split is repeated so each group gets its own upvoted playlist moved to its front.
        // Enabled playlists still always come before disabled ones. Example: enabled [P,
        // Q(upvoted)] and disabled [R(upvoted)] give [Q, P, R].
        val enabledPlaylists = partitionByAvailability
            .filter { (state, _) -> state.state.isEnabled() }
            .let { prioritizeFirstEntry(it) }

        val disabledPlaylists = partitionByAvailability
            .filterNot { (state, _) -> state.state.isEnabled() }
            .let { prioritizeFirstEntry(it) }

        val orderedPlaylists = enabledPlaylists + disabledPlaylists

        return orderedPlaylists.map { (state, playlist) ->
            val isEnabled = state.state.isEnabled()
            val isAvailableOffline = state.state.isEnabled()
            val isFollowed = playlistFilterKey.contains(playlist.id)

            val segments = buildSet {
                if (isFollowed) add(StateIcon.FOLLOWED)
                if (isAvailableOffline) add(StateIcon.OFFLINE_ENABLED)
            }
            val savedSet = segments
            val video =
                OfflinePlaylist(
                    content =playlist,
                    enabled = isEnabled,
                    stateIcons = LinkedHashSet(savedSet)
                )

            ContentItem2(video)
        }
    }




}
