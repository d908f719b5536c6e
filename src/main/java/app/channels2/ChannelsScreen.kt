/*
 * Builds the home channels screen in Compose: a tab row over a list that draws a
 * ChannelsViewModel's channel state. ChannelsNavigatorView turns the navigator's tab events into a
 * filter for the channels view model. It sends tab clicks back to the navigator by lowercase tab
 * name, so a selection passes through the navigator before the list reloads. ChannelsScreen draws
 * one of these: the channel cells, a no-followed page with a shortcut to all channels, a retry
 * page after a failed load, or a loading text.
 */
package app.channels2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import app.channel.follow.ChannelItem
import app.channel.follow.ChannelNowPlayingInfo
import app.channel.follow.ListChannelCellItem
import app.channel.follow.StyleSelected
import app.channel.follow.ChannelTab
import app.channel.follow.ChannelsList
import app.channel.follow.ChannelsMode
import app.channel.follow.ChannelsNavigatorViewModel
import app.channel.follow.ChannelsState
import app.channel.follow.ChannelsViewModel
import app.channel.follow.FilterItem
import app.channel.follow.InitialTabSelected
import app.channel.follow.KeyedChannelFilter
import app.channel.follow.LoadFailed
import app.channel.follow.NoFollowedChannels
import app.content3.ContentItem2
import app.filters.ChannelFilterOption
import com.obrezo.jr.R
import kotlinx.coroutines.launch

/** The channel pages of the home screen, with the filter each page shows and its title. */
private val channelPages = listOf(
    Triple(ChannelTab.FOLLOWED, ChannelsMode, R.string.followed_channels),
    Triple(ChannelTab.POPULAR, KeyedChannelFilter(ChannelFilterOption.POPULAR.key), R.string.popular_channels),
    Triple(ChannelTab.ALL, KeyedChannelFilter(ChannelFilterOption.ALL.key), R.string.all_channels),
)

/**
 * The home screen: a tab for each channel page over the channels of the selected one. The tab
 * follows the navigator's tab events; picking a tab selects it there and loads its channels.
 */
@Composable
fun ChannelsNavigatorView(channelsViewModel: ChannelsViewModel, navigatorViewModel: ChannelsNavigatorViewModel) {
    // The event is null until the navigator emits. Without an InitialTabSelected event, including
    // after a StyleSelected one, the Followed tab is highlighted.
    val tabEvent by navigatorViewModel.tabEvents.observeAsState(null)
    val selected = (tabEvent as? InitialTabSelected)?.tab ?: ChannelTab.FOLLOWED
    // The scope belongs to this composition, so tab updates launched from it end when the view
    // leaves.
    val scope = rememberCoroutineScope()
    // The page shows the list of the tab that the navigator selects (its opening tab, a click, a
    // style that it was opened on).
    LaunchedEffect(tabEvent) {
        // Example: InitialTabSelected(POPULAR) loads the popular KeyedChannelFilter, and
        // StyleSelected with key k loads KeyedChannelFilter(k). A tab with no page, such as
        // STYLES, or any other event loads nothing.
        when (val event = tabEvent) {
            is InitialTabSelected -> channelPages.firstOrNull { it.first == event.tab }?.second
            is StyleSelected -> KeyedChannelFilter(event.style.key)
            else -> null
        }?.let { channelsViewModel.onContentFilterSelected(it) }
    }
    Surface(Modifier.fillMaxSize()) { Column {
        // A tab missing from channelPages gives -1 from indexOfFirst. That value is raised to 0 so
        // the row still has a valid index, though no Tab is marked selected.
        TabRow(selectedTabIndex = channelPages.indexOfFirst { it.first == selected }.coerceAtLeast(0)) {
            for ((tab, _, title) in channelPages) {
                // A click does not load channels itself; the list changes only through the tab
                // event handled above.
                Tab(
                    selected = tab == selected,
                    onClick = { scope.launch { navigatorViewModel.updateTab(tab.name.lowercase()) } },
                    text = { Text(stringResource(title)) },
                )
            }
        }
        // A filter picked on the page goes to the navigator by key, and a filter without a key,
        // such as ChannelsMode, passes null. Refresh reloads what is shown: the style's key after
        // StyleSelected, otherwise the filter of the highlighted tab's page.
        ChannelsScreen(
            pagerListState = channelsViewModel.savedState,
            pagerDisplayState = channelsViewModel.connectivityMode,
            onSelectChannel = channelsViewModel::onSelectChannel,
            onLoadChannelScheduleSelect = channelsViewModel::onLoadChannelSchedule,
            onSelectContentFilterSelect = { scope.launch { navigatorViewModel.updateTab((it as? KeyedChannelFilter)?.key) } },
            onRefreshChannels = {
                val event = tabEvent
                channelsViewModel.onContentFilterSelected(
                    if (event is StyleSelected) KeyedChannelFilter(event.style.key) else channelPages.first { it.first == selected }.second
                )
            },
            getQueueActions = { },
        )
    } }
}

/**
 * A channel page: its channels, with what plays on each (a tap plays one), or why there are none. The cells are built again
 * when the connectivity mode changes.
 */
@Composable
fun ChannelsScreen(
    pagerListState: LiveData<ChannelsState?>,
    pagerDisplayState: LiveData<Any>,
    onSelectChannel: (ChannelItem) -> Unit,
    onLoadChannelScheduleSelect: () -> Unit,
    onSelectContentFilterSelect: (FilterItem) -> Unit,
    onRefreshChannels: () -> Unit,
    getQueueActions: () -> Unit,
) {
    // The state is null until the view model posts one; null falls through to the loading text
    // below.
    val state by pagerListState.observeAsState(null)
    val displayState by pagerDisplayState.observeAsState(null)
    // Runs on the first composition and again on each connectivity mode change, so the channel
    // schedules are reloaded for the new mode.
    LaunchedEffect(displayState) { onLoadChannelScheduleSelect() }
    // ChannelsState is an open interface, so null and any state not matched below show the loading
    // text.
    Surface(Modifier.fillMaxSize()) { when (val current = state) {
        is ChannelsList -> LazyColumn {
            // Only rows that are a ContentItem2 holding a ChannelItem become cells; every other
            // row is skipped.
            items(current.items.mapNotNull { (it as? ContentItem2)?.content as? ChannelItem }) { cell ->
                Column(Modifier.fillMaxWidth().clickable { onSelectChannel(cell) }.padding(16.dp)) {
                    Text(cell.content.title)
                    // What plays on the channel now, when known.
                    ((cell as? ListChannelCellItem)?.nowPlayingInfo as? ChannelNowPlayingInfo)?.let { now ->
                        Text(now.primaryLine, style = MaterialTheme.typography.bodySmall)
                        Text(now.secondaryLine, style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
        }
        is NoFollowedChannels -> Column(Modifier.padding(16.dp)) {
            Text(stringResource(R.string.no_followed_channels))
            // Switches to all channels through the navigator, using the ALL filter's key.
            Button(onClick = { onSelectContentFilterSelect(KeyedChannelFilter(ChannelFilterOption.ALL.key)) }) {
                Text(stringResource(R.string.all_channels))
            }
        }
        // LoadFailed is an object, so it is matched by equality; retry reloads the filter now
        // shown.
        LoadFailed -> Column(Modifier.padding(16.dp)) {
            Text(stringResource(R.string.error_contacting_server))
            Button(onClick = onRefreshChannels) { Text(stringResource(R.string.retry)) }
        }
        else -> Text(stringResource(R.string.loading), Modifier.padding(16.dp))
    } }
}
