package com.obrezo.app.ui.showBrowsing.mix

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.obrezo.jr.R
import shows.MixShowsNavigatorViewModel
import shows.ShowsTab

/**
 * The shows screen: in the navigator a tab for all shows and one for the followed shows, and the
 * selected tab's shows below; tapping a show opens its detail. Without followed shows, the followed
 * tab offers to find some among all shows.
 */
@Composable
fun ShowsScreen(viewModel: MixShowsNavigatorViewModel, pagerType: MixShowsPagerType) {
    val selected by viewModel.selectedTab.observeAsState(null)
    val shows by viewModel.shows.observeAsState(null)
    val failed by viewModel.loadFailed.observeAsState(false)
    Surface(Modifier.fillMaxSize()) {
        Column {
            if (pagerType == MixShowsPagerType.NAVIGATOR) {
                TabRow(selectedTabIndex = ShowsTab.entries.indexOf(selected ?: ShowsTab.ALL)) {
                    for (tab in ShowsTab.entries) {
                        Tab(tab == selected, onClick = { viewModel.selectTab(tab) }, text = { Text(stringResource(tab.titleRes)) })
                    }
                }
            }
            val list = shows
            when {
                // No followed shows: the tab says so and offers all shows to find some.
                list != null && list.isEmpty() && selected == ShowsTab.FOLLOWED -> Column(Modifier.padding(16.dp)) {
                    Text(stringResource(R.string.no_followed_shows_title))
                    Text(stringResource(R.string.no_followed_shows_instructions))
                    Button(onClick = { viewModel.selectTab(ShowsTab.ALL) }) { Text(stringResource(R.string.find_shows_button_text)) }
                }
                list != null -> LazyColumn {
                    items(list) { show ->
                        Text(show.name.orEmpty(), Modifier.fillMaxWidth().clickable { viewModel.openShow(show) }.padding(16.dp))
                    }
                }
                failed == true -> Text(stringResource(R.string.error_contacting_server), Modifier.padding(16.dp))
                else -> Text(stringResource(R.string.loading), Modifier.padding(16.dp))
            }
        }
    }
}
