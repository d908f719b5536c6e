/*
 * Backs a channel list page, showing either the member's followed channels or the channels of a
 * keyed filter. It joins each channel with its current track and followed flag into
 * ChannelWithTrackInfo items, then turns them into list cells: an optional upsell banner, an
 * offline header and a separator. It publishes the result through mutableMessages as ChannelsList,
 * LoadFailed or NoFollowedChannels. Data flows load or observeFollowedChannels → updateChannels →
 * applyTrackInfo → emitChannelCells → buildChannelCells → createCellItems. Track updates arrive
 * through trackListener, which is registered with the shared ChannelCurrentTrackManager and
 * removed again in cancelJob.
 */
package app.channel.follow

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.channel.state.ChannelCurrentTrack
import app.channel.state.ChannelWithTrackInfo
import app.channels.TargetHolder
import app.connectivity.DefaultMode
import app.connectivity2.NoInternetMode
import app.connectivity2.OfflineMode
import app.connectivity2.OnlineMode
import app.content3.ContentItem2 as ChannelCellRow
import app.channel.follow.ChannelItem
import app.content3.StateIcon as ChannelStateIcon
import app.content3.SeparatorItem
import app.content3.UpsellItem
import app.content3.WhileOfflineHeader
import features.AppFeatures
import app.filters.Channel
import app.filters.ChannelFilterOption
import app.channel.GetFollowedChannelsUseCase
import app.channel.state.ListItem
import app.layout.ChannelsLayout
import app.log.TaggedLogger
import app.model2.UpcomingEvent
import app.nowplaying.OnDisplayNowPlayingInfoUpdateUseCase
import offline.content.OfflineContentHolder
import app.common.TuneInUseCase
import app.resolve.Failure
import app.resolve.Success
import app.usecases.KeepScreenOnUseCase
import app.session.UserSession
import app.nowplaying.ChannelCurrentTrackManager
import app.util.mergeByKey
import channels.ChannelFilterRequest
import app.artwork.ResolvedRadioContent
import app.filters.All
import app.filters.Followed
import app.filters.ListContext
import app.filters.Popular
import app.filters.Style
import app.playback.PlayAndGoToDetailMixin
import channellist.ChannelsError
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.launch
import premium.banner.BasePremiumUpsellViewModel
import premium.banner.NoPremiumBanner
import premium.banner.PremiumBanner

open class ChannelsViewModel : BasePremiumUpsellViewModel() {

    /**
     * Like the other lateinit dependencies, this must be assigned before any method that reads it
     * runs; reading it unassigned throws UninitializedPropertyAccessException.
     */
    lateinit var appFeatures: AppFeatures

    lateinit var analytics: TuneInUseCase

    lateinit var userSession: UserSession

    /**
     * Parent of the three collectors started by loadFollowedChannels; each call cancels the old
     * parent, and with it all three of its children.
     */
    private var followedChannelsJob: Job? = null

    lateinit var getFollowedChannelsUseCase: GetFollowedChannelsUseCase

    lateinit var favoritesUseCase: TargetHolder

    lateinit var channelCurrentTrackManager: ChannelCurrentTrackManager

    lateinit var pageNavigator: KeepScreenOnUseCase

    lateinit var onDisplayNowPlayingInfoUpdateUseCase: OnDisplayNowPlayingInfoUpdateUseCase

    lateinit var onOfflineEnabledChannelsUpdateUseCase: OfflineContentHolder

    var contentFilter: ChannelsView? = null

    // The rest of what the activity component's createChannelsDelegate hands over.
    var billingHelper: app.purchase.BillingHelper? = null
    var multiTaskHandler: app.analytics.AnalyticsPair? = null
    var userContextDispatcher: app.injection.IndexedProvider? = null
    var billingDispatcher: app.injection.IndexedProvider? = null
    var cacheManager: pl.SourceInteractor? = null
    /**
     * load returns without showing a keyed filter page while this is null.
     */
    var channelsQueryProvider: app.playback.ChannelsQueryProvider? = null
    var queueController: pl.StateInteractor? = null

    val log = TaggedLogger("ChannelsViewModel")
    val mutableCells = MutableLiveData<String?>()
    val cells: LiveData<String?> = mutableCells
    /**
     * Holds the list state: null while a newly selected page loads, LoadFailed, NoFollowedChannels
     * or a ChannelsList of cells.
     */
    val mutableMessages = MutableLiveData<Any>()
    val messages: LiveData<Any> = mutableMessages
    /**
     * Starts as DefaultMode until a connectivity mode is posted.
     */
    val mutableNowPlaying = MutableLiveData<Any>(DefaultMode)
    val nowPlaying: LiveData<Any> = mutableNowPlaying

    // The names the edit mode (ChannelsViewModel2) gives the list state and the connectivity mode.
    @JvmField val channelsState: MutableLiveData<Any> = mutableMessages
    @JvmField val availabilityState: MutableLiveData<Any> = mutableNowPlaying
    /**
     * Type erasure means this returns the same LiveData object, and no value is converted or
     * checked when it is read through this property.
     */
    @Suppress("UNCHECKED_CAST")
    val savedState: LiveData<ChannelsState?> get() = messages as LiveData<ChannelsState?>
    val connectivityMode: LiveData<Any> get() = nowPlaying
    /**
     * Carries one-off events such as ChannelsError.UNABLE_TO_TUNE_IN when a tap fails to play.
     */
    val mutableEvents = MutableLiveData<Any>()
    val events: LiveData<Any> = mutableEvents

    /**
     * The channels of the current page; emitChannelCells does nothing while this is null or empty,
     * so clearing it blocks stale lists.
     */
    var channels: List<Channel>? = null
    /**
     * Per-channel display state, looked up by channel id; applyTrackInfo patches it, and
     * updateChannels rebuilds it in list order.
     */
    var channelItems: List<ChannelWithTrackInfo> = emptyList()
    /**
     * Used only for each item's followed flag; it stays null when the use case fails, and every
     * channel then counts as not followed.
     */
    var followedChannels: List<Channel>? = null
    private var trackJob: Job? = null
    private var nowPlayingJob: Job? = null
    /**
     * The source last passed to load; listContext and isStandardBanner decide by it.
     */
    var currentPlayback: FilterItem? = null
    /**
     * When false, no track listener is registered and every cell gets ChannelFilter.ALL instead of
     * now-playing text.
     */
    var showNowPlayingInfo = true
    private val offlineSupported = true

    /**
     * A single instance, so the exact object added to the manager's listener set can be removed
     * again.
     */
    val trackListener = ChannelTracksListener(this)
    val nowPlayingListener = NowPlayingInfoListener(this)

    override fun cancelJob() {
        super.cancelJob()

        trackJob?.cancel(null)

        val manager = currentTrackManager()
        // The set is copied and assigned back instead of being changed in place, so anyone still
        // holding the old set sees it unchanged.
        val set = manager.listeners.toMutableSet()
        set.remove(trackListener)
        manager.listeners = set
        // The manager's job is shared, so it stops only once no page is listening any more.
        if (set.isEmpty()) {
            manager.job?.cancel(null)
            manager.job = null
        }

        val repository = onDisplayNowPlayingInfoUpdateUseCase.repository
        // The minus operator builds a new collection, which replaces the subscriber list.
        repository.subscribers = repository.subscribers - nowPlayingListener
    }

    override fun getOrigin(): ChannelsLayout = layoutType

    /**
     * Every instance reports the grid layout as its origin.
     */
    private val layoutType: ChannelsLayout = ChannelsLayout.CHANNELS_GRID

    /**
     * Rebuilds the cells from the stored channels and items without fetching anything again.
     */
    override suspend fun refresh() {
        emitChannelCells()
    }

    /**
     * Returns false with no page, true for any page that is not a KeyedChannelFilter, and for a
     * keyed page true only when its key equals a ChannelFilterOption key; a style key outside
     * those options gives false.
     */
    override fun isStandardBanner(): Boolean {
        val filter = currentPlayback ?: return false
        if (filter !is KeyedChannelFilter) return true
        return ChannelFilterOption.entries
            .map { it.key }
            .contains(filter.key)
    }

    suspend fun loadFollowedChannels(key: String) {
        val result = getFollowedChannelsUseCase()
        followedChannels = result.getOrNull() as List<Channel>?
        followedChannelsJob?.cancel(null)
        // The followed channels, the offline-enabled channels and the connectivity mode are each
        // collected under the one job.
        followedChannelsJob = viewModelScope.launch {
            // All three run as children of one job, so cancelling followedChannelsJob stops every
            // collector together.
            for (variant in 0..2) launch(block = FollowedChannelsCoroutine(this@ChannelsViewModel, variant))
        }
    }

    /**
     * A failure posts LoadFailed, and an empty or null list posts NoFollowedChannels; otherwise
     * the track listener is registered and the channels are shown.
     */
    suspend fun observeFollowedChannels() {
        val result = getFollowedChannelsUseCase()

        when (result) {
            is Failure -> {
                log.errorWithThrowable("Failed to get followed channels", result.throwable)
                mutableMessages.value = LoadFailed
                return
            }

            is Success -> {
                val channels = result.value as List<Channel>?
                if (channels.isNullOrEmpty()) {
                    // Clearing channels keeps a later refresh from bringing back the previous
                    // page's cells.
                    this.channels = null
                    mutableMessages.value = NoFollowedChannels.INSTANCE
                    return
                }

                if (showNowPlayingInfo) {
                    val manager = currentTrackManager()
                    val set = manager.listeners.toMutableSet()
                    // Because this is a set, repeated loads register the listener only once.
                    set.add(trackListener)
                    manager.listeners = set
                    // Pushes the tracks already known to the new listener instead of waiting for
                    // the next change.
                    manager.notifyListeners()
                }

                updateChannels(channels)
            }
        }
    }

    /**
     * Reads snapshots of the connectivity mode and the offline items, so a later change shows only
     * after the cells are built again.
     */
    suspend fun buildChannelCells(items: List<ChannelWithTrackInfo>): List<Any> {
        val offlineFlow = onUserConnectivityModeUpdateUseCase.state
        val mode = offlineFlow.value
        val offlineContent = onOfflineEnabledChannelsUpdateUseCase.contentManager.offlineItems.value

        val downloadedIds = offlineContent
            .map { it.contentId.id }
            .toSet()

        // The key passed here is the channel id of each item.
        val offlineItems = mergeByKey(items, offlineContent) { it.channel.id }

        val isOffline = mode is OfflineMode
        val hasOfflineItems = offlineItems.isNotEmpty()

        val allChannelsInOfflineFlow = offlineItems.filter { item ->
            offlineContent.any { it.contentId.id == item.channel.id && it.state.isPlayable }
        }
        val remoteChannels = offlineItems.filter { it !in allChannelsInOfflineFlow }

        val cells = ArrayList<Any>()

        // Outside offline mode, with no offline items or without offline support, the cells are
        // one row per item in the given order.
        if (!isOffline || !hasOfflineItems || !isOfflineSupported()) {
            for (item in items) {
                cells.add(ChannelCellRow(createCellItems(item) as ChannelItem))
            }
            return cells
        }

        // Offline layout: the header, then merged items that have a playable offline entry, then
        // the rest of the merged items, then a separator before the remaining channels.
        cells.add(WhileOfflineHeader())

        for (item in allChannelsInOfflineFlow) {
            cells.add(ChannelCellRow(createCellItems(item) as ChannelItem))
        }

        for (item in remoteChannels) {
            cells.add(ChannelCellRow(createCellItems(item) as ChannelItem))
        }

        // An id counts as downloaded whatever its state, so a channel with an offline entry that
        // cannot play is left out of this section; for items A, B and C, with offline entries for
        // A and B, only C is placed here.
        val nonOfflineChannels = items.filter { it.channel.id !in downloadedIds }
        if (nonOfflineChannels.isNotEmpty()) {
            cells.add(SeparatorItem())
            for (item in nonOfflineChannels) {
                cells.add(ChannelCellRow(createCellItems(item) as ChannelItem))
            }
        }

        return cells
    }

    /**
     * Always returns a ListChannelCellItem; overrides must not return null, because
     * buildChannelCells casts the result with as ChannelItem.
     */
    open suspend fun createCellItems(channelWithInfo: ChannelWithTrackInfo): ChannelItem? {
        val channel = channelWithInfo.channel
        val mode = onUserConnectivityModeUpdateUseCase.state.value

        // Only in OfflineMode does the offline content decide; there a cell is enabled only when
        // its channel has a playable offline entry.
        val isEnabled = when (mode) {
            is OnlineMode -> true
            is NoInternetMode -> false
            is OfflineMode -> onOfflineEnabledChannelsUpdateUseCase.contentManager.offlineItems.value.any {
                it.contentId.id == channel.id && it.state.isPlayable
            }
            else -> false
        }

        val stateIcons = mutableSetOf<ChannelStateIcon>()

        if (channelWithInfo.isFollowed) {
            stateIcons.add(ChannelStateIcon.FOLLOWED)
        }
        // The offline icon is shown in every mode, as long as a playable offline entry exists.
        val offlineChannel = channelWithInfo.channel
        if (onOfflineEnabledChannelsUpdateUseCase.contentManager.offlineItems.value.any {
                it.contentId.id == offlineChannel.id && it.state.isPlayable
            }
        ) {
            stateIcons.add(ChannelStateIcon.OFFLINE_ENABLED)
        }

        // The order is track info, then an event with titleWithArtists, then FOLLOWED; hidden info
        // or OfflineMode gives ALL.
        val nowPlaying =
            if (!showNowPlayingInfo || onUserConnectivityModeUpdateUseCase.state.value is OfflineMode) ChannelFilter.ALL
            else {
                val trackInfo = channelWithInfo.channelCurrentTrack?.track
                val event = channelWithInfo.currentEvent
                when {
                    trackInfo != null -> ChannelNowPlayingInfo(
                        trackInfo.artist ?: "",
                        trackInfo.title ?: "",
                        event?.titleWithArtists() != null,
                    )

                    // A non-null result here implies a non-null event, so event is smart-cast in
                    // the lines below.
                    event?.titleWithArtists() != null -> ChannelNowPlayingInfo(
                        event.stripPresenterPrefix() ?: "",
                        event.show.title ?: "",
                        true,
                    )

                    else -> ChannelFilter.FOLLOWED
                }
            }

        return ListChannelCellItem(channel, isEnabled, stateIcons, nowPlaying)
    }

    /**
     * For each channelId in map that names a channel in channels, it stores a new item holding
     * that track, the existing item's event and a fresh followed flag; unknown ids are skipped.
     */
    fun applyTrackInfo(
        map: Map<Long, ChannelCurrentTrack>,
        channels: List<Channel>?,
    ) {
        for ((channelId, track) in map) {
            if (channels == null) continue
            val channel = channels.firstOrNull { it.id == channelId } ?: continue

            val existing = findChannelItem(channelItems, channel)
            val isFollowed = followedChannels?.any { it.id == channel.id } == true
            val updated = ChannelWithTrackInfo(
                channel,
                existing?.currentEvent,
                track,
                isFollowed,
            )

            // With an existing item, every element equal to it is replaced; otherwise the item is
            // appended, and updateChannels later puts items back into list order.
            channelItems = if (existing != null) {
                channelItems.map { if (it == existing) updated else it }
            } else {
                channelItems.toMutableList().apply { add(updated) }
            }
        }
    }

    private fun findChannelItem(
        list: List<ChannelWithTrackInfo>,
        channel: Channel?,
    ): ChannelWithTrackInfo? {
        // A null channel matches nothing, so the result is null.
        return list.firstOrNull { channel != null && it.channel.id == channel.id }
    }

    /**
     * Stores the list, applies the manager's current tracks, and then rebuilds channelItems so
     * that it matches channelList exactly; channels missing from the list drop out.
     */
    suspend fun updateChannels(channelList: List<Channel>?) {
        channels = channelList
        val tracks = currentTrackManager().getCurrentTracks()
        applyTrackInfo(tracks, channels)

        val events: List<UpcomingEvent> = emptyList()
        channelItems = channelList?.map { channel ->
            val event = events.firstOrNull {
                it.show.channels?.any { ch -> ch.id == channel.id } == true
            }
            val existing = findChannelItem(channelItems, channel)
            val isFollowed = followedChannels?.any { it.id == channel.id } == true
            // Each channel keeps the track that applyTrackInfo stored for it a moment earlier.
            ChannelWithTrackInfo(channel, event, existing?.channelCurrentTrack, isFollowed)
        } ?: emptyList()

        emitChannelCells()

        // Throws if appFeatures was never set.
        appFeatures
    }

    suspend fun emitChannelCells() {
        val channelList = channels ?: return
        if (channelList.isEmpty()) return
        // Cells are built only once the banner state is known.
        if (viewState.value == null) return

        val cells = ArrayList<Any>()
        val upsellBanner = viewState.value
        // The upsell cell goes first, and only when a banner other than NoPremiumBanner is set and
        // there is at least one channel item.
        if (upsellBanner != null && upsellBanner != NoPremiumBanner && channelItems.isNotEmpty()) {
            cells.add(UpsellItem(upsellBanner))
        }
        cells.addAll(buildChannelCells(channelItems))
        mutableMessages.value = ChannelsList(cells as List<ListItem>)
    }

    /**
     * The one accessor that every register and unregister path uses, so that all of them reach the
     * same manager.
     */
    fun currentTrackManager(): ChannelCurrentTrackManager = channelCurrentTrackManager

    open fun isOfflineSupported(): Boolean = offlineSupported

    // What a channels page calls (BaseChannelPageFragment and its screen).
    var taskDispatcher: app.common2.TaskDispatcher? = null

    /** Keeps the member's followed channels, so that each cell knows whether it is followed. */
    suspend fun populateFollowedChannels() = loadFollowedChannels(ChannelFilterOption.FOLLOWED.key)

    /**
     * Shows the channels of [source]: the member's followed channels for [ChannelsMode], else the
     * channels of the filter that a [KeyedChannelFilter] names.
     */
    suspend fun load(source: FilterItem) {
        // Another page shows as loading until its own list comes, not with the last page's.
        if (source != currentPlayback) {
            // Clearing the channels stops emitChannelCells from showing the old page's items in
            // the meantime.
            channels = null
            mutableMessages.value = null
        }
        currentPlayback = source
        filterJob?.cancel()
        // This stores the calling coroutine's own Job, so the next load cancels the collect below.
        filterJob = currentCoroutineContext()[Job]
        // Non-keyed sources load the followed channels once, with no further collecting.
        if (source !is KeyedChannelFilter) return observeFollowedChannels()
        val filters = channelsQueryProvider?.channelFiltersManager ?: return
        // The filter is read again whenever the channel cache changes; until the cache holds it
        // (Success(null)) the page waits for the cache's next change.
        filters.get(source.key).collect {
            val filter = filters.getChannelFilter(ChannelFilterRequest(1, source.key, null))
            // Failures and non-null successes are passed to a ChannelsFlowCollector; only
            // Success(null) is skipped.
            if (filter !is Success || filter.value != null) ChannelsFlowCollector<Any?>(this, 0).emit(filter)
        }
    }

    /** The running load of a page's channels, cancelled when another page is loaded. */
    private var filterJob: Job? = null

    fun onContentFilterSelected(filter: FilterItem) {
        // Each selection starts a new coroutine; load cancels the previous one, so only the latest
        // page keeps collecting.
        viewModelScope.launch { load(filter) }
    }

    /** Shows the channels of the filter whose key is [type]. */
    fun setContentFilters(type: String) = onContentFilterSelected(KeyedChannelFilter(type))

    lateinit var playAndGoToDetailMixin: PlayAndGoToDetailMixin

    /**
     * A tap on a channel cell: a cell that can't play opens the channel's page; else the channel
     * plays from this page's list, and its page opens unless the member turned that off. A failed
     * tune-in is logged and told as [ChannelsError.UNABLE_TO_TUNE_IN].
     */
    fun onSelectChannel(cell: ChannelItem) {
        // The navigation must be a ChannelsView; any other type makes this cast throw.
        val navigation = navigation as ChannelsView
        if (!cell.isPlayable()) return navigation.setChannelId(cell.content.id)
        // The context is read before launching, so a page switch during tune-in does not change
        // where the channel plays from.
        val listContext = listContext()
        viewModelScope.launch {
            val result = playAndGoToDetailMixin.playAndGoToDetailIfNeeded(ResolvedRadioContent(cell.content, listContext), navigation::navigate)
            if (result is Failure) {
                log.errorWithThrowable("Failure when using playAndGoToDetailIfNeeded(${cell.content.title}, $listContext), notifying user and aborting.", result.throwable)
                mutableEvents.value = ChannelsError.UNABLE_TO_TUNE_IN
            }
        }
    }

    /** The list that this page's channels play from. */
    fun listContext(): ListContext = when (val page = currentPlayback) {
        is KeyedChannelFilter -> when (page.key) {
            // The popular, all and followed keys map to their own contexts; any other key is
            // treated as a style.
            ChannelFilterOption.POPULAR.key -> Popular
            ChannelFilterOption.ALL.key -> All
            ChannelFilterOption.FOLLOWED.key -> Followed
            else -> Style(page.key)
        }
        else -> Followed
    }

    /** Builds the cells again with the tracks and events known now. */
    fun onLoadChannelSchedule() {
        // Does nothing while no channels are stored.
        viewModelScope.launch { channels?.let { updateChannels(it) } }
    }
}
