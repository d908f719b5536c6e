/*
 * Renders a search screen from the view model's state. SearchContent collects that state and keeps
 * one scroll state and one "scrolled to the end" flag per filter tab. It asks the view model for
 * more results, resets scrolling when the query changes, and hands everything to SearchScaffold.
 * SearchScaffold shows one of four things: an intro, a no-results message, a sectioned overview
 * for the ALL tab, or a flat list for a single tab. Both kinds of list build their rows with
 * SearchResultRow, which adds secondary lines that depend on the result type.
 */
package app.player.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.obrezo.jr.R
import app.search3.ChannelResult
import app.search3.FilterTab
import app.search3.PlaylistResult
import app.search3.ResultSet
import app.search3.ScreenUiState
import app.search3.SearchResultItem
import app.search3.SearchViewModel
import app.search3.ShowResult
import app.search3.TabItem
import app.search3.UiModeWithContent
import app.artwork.artworkUrl
import app.channel.state.ArtworkSize
import app.image.RemoteImage
import app.ui.tabs.TabBar

/**
 * Secondary lines for a channel result, placed inside the caller's Column under the title: a small
 * gap, then the description cut to two lines.
 */
@Composable
fun ChannelResultItem(item: ChannelResult) {
    Spacer(modifier = Modifier.height(6.dp))
    Text(
        text = item.description,
        color = colorResource(R.color.search_screen_channel_item_secondary_content__text),
        maxLines = 2,
        style = MaterialTheme.typography.bodySmall
    )
}

/**
 * Shared rule drawn under each result row, section heading and view-all row, so they all use one
 * divider color.
 */
@Composable
fun SearchDivider() {
    HorizontalDivider(
        color = colorResource(R.color.search_screen__divider)
    )
}

/**
 * Links the view model to the screen: state flows down into SearchScaffold, while scroll position
 * drives loadMore and tab or result clicks go back to the view model.
 */
@Composable
fun SearchContent(viewModel: SearchViewModel) {
    val state by viewModel.searchState.collectAsState()
    val defaultListState = rememberLazyListState()
    // Only these three tabs get a scroll state and a load-more check; any other selected tab, such
    // as ALL, falls back to defaultListState and noLoadMore.
    val tabs = listOf(FilterTab.CHANNELS, FilterTab.SHOWS, FilterTab.PLAYLISTS)

    // Each filter tab keeps its own scroll position
    val listStates = tabs.associateWith { rememberLazyListState() }

    val currentTab = state.selectedFilterTab()
    // On ALL the default state is passed on, although SearchScaffold's overview list takes no list
    // state.
    val lazyListState = listStates[currentTab] ?: defaultListState

    // Fallback flag that stays false, so a tab without its own check never triggers loading.
    val noLoadMore = remember { derivedStateOf { false } }
    // Becomes true once the list of a tab is scrolled to its last item
    val loadMoreStates = tabs.associateWith { tab ->
        remember {
            // Remembered once per tab; derivedStateOf re-reads the list layout and the query each
            // time they change.
            derivedStateOf {
                val layoutInfo = listStates.getValue(tab).layoutInfo
                // With nothing visible the index falls back to 0, so an empty list counts as
                // scrolled to the end.
                val lastVisibleIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
                // Example: 20 items with index 19 visible gives 19 >= 19, true; an empty list
                // gives 0 >= -1, also true, but only while the query is not empty.
                state.query.isNotEmpty() && lastVisibleIndex >= layoutInfo.totalItemsCount - 1
            }
        }
    }
    // Because the value comes from derivedStateOf, SearchContent recomposes only when this boolean
    // flips, not on every scroll frame.
    val shouldLoadMore = (loadMoreStates[currentTab] ?: noLoadMore).value

    // Keying on the tab and the boolean means loadMore runs only when the flag turns true, when the
    // tab changes while it is true, or when it is true on first composition. Staying at the bottom
    // does not request again until the flag drops and rises.
    LaunchedEffect(currentTab, shouldLoadMore) {
        if (shouldLoadMore) {
            // The tab is read again from the current state when the effect runs, rather than taken
            // from the effect's key.
            viewModel.loadMore(state.selectedFilterTab())
        }
    }

    // A new query scrolls every tab's list, and the default one, back to the top, so new results
    // never open partway down an old scroll position.
    LaunchedEffect(state.query) {
        // Each scrollToItem suspends, so the lists are reset one after another inside the same
        // effect.
        listStates.values.forEach { it.scrollToItem(0) }
        defaultListState.scrollToItem(0)
    }

    // View model functions are passed as references; setTab serves both the tab row and the
    // overview's "view all" rows.
    SearchScaffold(
        state = state,
        lazyListState = lazyListState,
        onResultClick = viewModel::navigateToResult,
        onTabSelected = viewModel::setTab
    )
}

/**
 * Shown while there is no content yet: an icon and an intro text, centred in the top half of the
 * screen.
 */
@Composable
fun SearchIntro() {
    Column(
        modifier = Modifier
            .fillMaxHeight(0.5f)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.icon_search),
            contentDescription = stringResource(id = R.string.search_icon)
        )
        Spacer(modifier = Modifier.size(10.dp))
        Text(
            text = stringResource(id = R.string.search_intro),
            color = colorResource(id = R.color.search_screen_initial_state__intro_text),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

/**
 * Flat list for a single tab. While more results load, a spinner is added as the last item, which
 * also raises totalItemsCount for the load-more check by one.
 */
@Composable
fun ResultList(
    resultItems: List<SearchResultItem>,
    lazyListState: LazyListState,
    isLoadingMore: Boolean,
    onResultClick: (SearchResultItem) -> Unit
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = lazyListState
    ) {
        items(resultItems) { item ->
            SearchResultRow(item) {
                // Each row's click passes its own item, so the row itself needs no knowledge of
                // the view model.
                onResultClick(item)
            }
        }
        if (isLoadingMore) {
            item {
                CircularProgressIndicator()
            }
        }
    }
}

/**
 * Two-line message: the fixed text on the first line, then the query on the second in its own
 * color at the titleLarge font size, while the rest uses titleMedium.
 */
@Composable
fun NoResults(query: String) {
    Column(
        modifier = Modifier
            .fillMaxHeight(0.5f)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = buildAnnotatedString {
                append(stringResource(id = R.string.search_no_results_for))
                append("\n")
                withStyle(
                    style = SpanStyle(
                        color = colorResource(id = R.color.search_screen_no_results__query_text),
                        fontSize = MaterialTheme.typography.titleLarge.fontSize
                    )
                ) {
                    append(query)
                }
            },
            color = colorResource(id = R.color.search_screen_no_results__message_text),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium
        )
    }
}

/**
 * Overview for the ALL tab: one LazyColumn with a section for each entry of content.resultSets,
 * kept in their order; a section's "view all" passes that section's tab to onViewAllClick.
 */
@Composable
fun OverviewResults(
    content: UiModeWithContent,
    onResultClick: (SearchResultItem) -> Unit,
    onViewAllClick: (FilterTab) -> Unit
) {
    LazyColumn {
        content.resultSets.forEach { (tab, resultSet) ->
            resultSetSection(resultSet, tab.headingRes, tab.viewAllRes, onResultClick) {
                onViewAllClick(tab)
            }
        }
    }
}

/**
 * Section heading: the 33dp box leaves room for the 32dp text area plus the divider below it.
 */
@Composable
fun OverviewSection(headingRes: Int) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .size(33.dp)
            .padding(horizontal = 15.dp),
        verticalArrangement = Arrangement.Center
    ) {
        Column(
            modifier = Modifier
                .height(32.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = stringResource(id = headingRes),
                color = colorResource(id = R.color.search_screen_overview_section_heading__text),
                style = MaterialTheme.typography.titleSmall
            )
        }
        SearchDivider()
    }
}

/**
 * The whole row is clickable; total is formatted into the string resource as text, for example
 * "12" for twelve results.
 */
@Composable
fun ViewAllRow(viewAllRes: Int, total: Long, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .size(49.dp)
            .clickable(onClick = onClick)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .size(48.dp),
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = stringResource(viewAllRes, total.toString()),
                modifier = Modifier.padding(horizontal = 15.dp),
                color = colorResource(R.color.search_screen_overview_view_all_row__text),
                style = MaterialTheme.typography.labelLarge
            )
        }
        SearchDivider()
    }
}

/**
 * Playlist secondary lines: track names joined by bullets on one line, then a small icon next to a
 * label built from the track count and duration.
 */
@Composable
fun PlaylistItemRow(item: PlaylistResult) {
    Spacer(modifier = Modifier.height(2.dp))
    Text(
        text = item.tracks.joinToString(" \u2022 "),
        color = colorResource(R.color.search_screen_playlist_item_secondary_content__text),
        maxLines = 1,
        style = MaterialTheme.typography.labelSmall
    )
    Spacer(modifier = Modifier.height(8.dp))
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.icon_playlist_small),
            contentDescription = stringResource(id = R.string.search_playlist_icon_content_description),
            modifier = Modifier.padding(bottom = 5.dp)
        )
        Spacer(modifier = Modifier.width(2.dp))
        Text(
            text = stringResource(id = R.string.x_tracks_yduration, item.count.toString(), item.duration),
            modifier = Modifier.alignByBaseline(),
            color = colorResource(R.color.search_screen_playlist_item_secondary_content__text),
            style = MaterialTheme.typography.labelSmall
        )
    }
}

/**
 * When there is no artwork URI, the local placeholder is drawn with the same description and
 * modifier, so the row layout stays the same.
 */
@Composable
fun ArtworkImage(artworkUri: String?, contentDescription: String, modifier: Modifier) {
    if (artworkUri != null) {
        RemoteImage(artworkUri, contentDescription, modifier)
    } else {
        Image(
            painter = painterResource(id = R.drawable.placeholder_art),
            contentDescription = contentDescription,
            modifier = modifier
        )
    }
}

@Composable
fun SearchResultRow(item: SearchResultItem, onClick: () -> Unit) {
    val artworkSize = dimensionResource(id = R.dimen.search_screen_search_result_item_row__artwork_size)
    // The dp size sets the image's size on screen, and the same size rounded to whole pixels goes
    // to artworkUrl along with every ArtworkSize option.
    val artworkSizePx = with(LocalDensity.current) { artworkSize.roundToPx() }
    // Each row is a fixed 80dp high, and the whole row, including its padding, receives the click.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp)
            .clickable(onClick = onClick)
            .padding(start = 15.dp, end = 16.dp)
    ) {
        // Min intrinsic height makes the arrow's fillMaxHeight match the tallest child instead of
        // stretching to the 80dp row.
        Row(
            modifier = Modifier
                .padding(top = 10.dp, bottom = 1.dp)
                .height(IntrinsicSize.Min)
        ) {
            // Item Artwork
            ArtworkImage(
                artworkUri = artworkUrl(LocalContext.current, item, artworkSizePx, *ArtworkSize.ALL),
                contentDescription = stringResource(R.string.search_item_art_content_description, item.title),
                modifier = Modifier.size(artworkSize)
            )
            Spacer(modifier = Modifier.width(17.dp))

            // Weight 1 gives the text column all the width left between artwork and arrow, which
            // keeps the arrow at the right edge.
            Column(
                modifier = Modifier
                    .weight(1f)
            ) {
                Spacer(modifier = Modifier.height(2.dp))

                // Title
                Text(
                    text = item.title,
                    modifier = Modifier.basicMarquee(),
                    color = colorResource(R.color.search_screen_search_result_item_row__title),
                    maxLines = 1,
                    style = MaterialTheme.typography.titleSmall
                )

                // Secondary content
                when (item) {
                    is ChannelResult -> ChannelResultItem(item)
                    is PlaylistResult -> PlaylistItemRow(item)
                    is ShowResult -> ShowItemRow(item)
                }
            }

            // Navigation Arrow
            Image(
                painter = painterResource(id = R.drawable.icon_arrow_right),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 16.dp)
                    .fillMaxHeight()
            )
        }
        SearchDivider()
    }
}

@Composable
fun SearchScaffold(
    state: ScreenUiState,
    lazyListState: LazyListState,
    onResultClick: (SearchResultItem) -> Unit,
    onTabSelected: (FilterTab) -> Unit
) {
    // The top bar holds the filter tabs only when the state has a tab list; otherwise there is no
    // top bar.
    Scaffold(
        topBar = {
            state.tabs?.let {
                FilterTabRow(
                    tabs = it,
                    onTabSelected = onTabSelected
                )
            }
        },
        containerColor = colorResource(R.color.search_screen__background),
        content = { padding ->
            Column(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize()
            ) {
                val content = state.content
                // Order matters: null content means no search yet and is checked before isEmpty;
                // isEmpty comes before the tab check, so empty results show NoResults on every
                // tab.
                when {
                    content == null -> SearchIntro()
                    content.isEmpty -> NoResults(query = state.query)
                    // The ALL case uses onTabSelected for "view all", so tapping it behaves like
                    // choosing that tab.
                    state.selectedFilterTab() == FilterTab.ALL ->
                        OverviewResults(content, onResultClick, onTabSelected)
                    else -> ResultList(content.items, lazyListState, content.isLoadingMore, onResultClick)
                }
            }
        }
    )
}

@Composable
fun FilterTabRow(
    tabs: List<TabItem>,
    onTabSelected: (FilterTab) -> Unit
) {
    // Gives -1 when no tab item is marked selected; the value is passed to TabBar as it is.
    val selectedIndex = tabs.indexOfFirst { it.isSelected }

    // The selection callback ignores tab items whose tab is null, so they never reach
    // onTabSelected.
    TabBar(
        tabs,
        selectedIndex,
        { tabItem: TabItem -> tabItem.tab?.let(onTabSelected) },
        { tabItem: TabItem -> tabItem.tab }
    )
}

/**
 * Show secondary lines: the description, then one schedule line whose channel name, if any, is
 * drawn in a highlight color.
 */
@Composable
fun ShowItemRow(item: ShowResult) {
    val channelName = item.channelName
    Spacer(modifier = Modifier.height(2.dp))
    Text(
        text = item.description,
        color = colorResource(R.color.search_screen_show_item_secondary_content__text),
        style = MaterialTheme.typography.bodyMedium
    )
    Spacer(modifier = Modifier.height(8.dp))
    val scheduleText = buildAnnotatedString {
        // A schedule wins if present, even without a channel; otherwise the channel name gives "no
        // longer scheduled on" it, and with neither the plain "no longer scheduled" text is used.
        val schedule = item.schedule?.let {
            stringResource(R.string.search_schedule_x, it, channelName ?: "")
        } ?: channelName?.let {
            stringResource(R.string.search_show_no_longer_scheduled_on_x, it)
        } ?: stringResource(R.string.search_show_no_longer_scheduled)
        append(schedule)
        // Highlight the channel name inside the schedule text
        if (channelName != null) {
            // The span starts where the channel name first appears in the chosen text and runs for
            // its length.
            val start = schedule.indexOf(channelName)
            addStyle(
                SpanStyle(
                    color = colorResource(R.color.search_screen_show_item_secondary_content__channel_name)
                ),
                start,
                start + channelName.length
            )
        }
    }
    Text(
        text = scheduleText,
        color = colorResource(R.color.search_screen_show_item_secondary_content__text),
        style = MaterialTheme.typography.labelMedium
    )
}

/**
 * With no tab list, or no selected item, this returns ALL; when several items are selected, the
 * first one wins.
 */
fun ScreenUiState.selectedFilterTab(): FilterTab =
    tabs?.firstOrNull { it.isSelected }?.tab ?: FilterTab.ALL

/**
 * Adds one overview section to a lazy list: a heading, the result rows, a view-all row only when
 * results were left out, and a closing spacer.
 */
fun LazyListScope.resultSetSection(
    resultSet: ResultSet,
    headingRes: Int,
    viewAllRes: Int,
    onResultClick: (SearchResultItem) -> Unit,
    onViewAllClick: () -> Unit
) {
    // contentType lets the lazy list reuse item compositions only among items of the same kind.
    item(contentType = ResultItemType.HEADING) {
        OverviewSection(headingRes)
    }

    items(resultSet.items, contentType = { ResultItemType.RESULT }) { item ->
        SearchResultRow(item) {
            onResultClick(item)
        }
    }

    // Example: total 12 with 3 items shown adds a view-all row for 12; with total equal to the
    // number shown, no row is added.
    if (resultSet.total > resultSet.items.size) {
        item(contentType = ResultItemType.VIEW_ALL) {
            ViewAllRow(viewAllRes, resultSet.total.toLong(), onViewAllClick)
        }
    }

    // The spacer is added after every section, including the last.
    item(contentType = ResultItemType.SPACER) {
        Spacer(modifier = Modifier.height(24.dp))
    }
}
