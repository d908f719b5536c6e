/*
 * Draws the schedule from three LiveData streams of the view model: the days for the tabs, the
 * events state for the list, and the load state for the error text. Taps go back to the view model
 * (selectDate, toggleFollow) or to its navigation. The screen recomposes whenever a stream emits.
 */
package renlerex

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.ModeContinuation
import app.schedule.EmptyRenleRex
import app.schedule.EventsLoaded
import app.schedule.EventsUpdated
import app.schedule.FilterAll
import app.schedule.FilterFollowed
import app.schedule.FilterStyle
import app.schedule.RenleRexViewModel2
import com.obrezo.jr.R
import errors.ErrorType

/**
 * The schedule: a tab for each day that has shows, and below it the selected day's shows with
 * their start times. Picking a day loads its shows; tapping a show opens its detail, and its
 * button follows or unfollows it.
 */
@Composable
fun RenleRexScreen(viewModel: RenleRexViewModel2) {
    // Starts empty, so no tab row appears until the days arrive.
    val days by viewModel.renleRex.observeAsState(emptyList())
    val events by viewModel.upcomingEvents.observeAsState(null)
    val loadState by viewModel.loadState.observeAsState(null)
    Surface(Modifier.fillMaxSize()) {
        Column {
            if (days.isNotEmpty()) {
                // indexOf gives -1 when the selected date is not among the days. coerceAtLeast(0)
                // then highlights the first tab: a date missing from a three-day list gives tab 0.
                val selected = days.indexOf(viewModel.selectedDate).coerceAtLeast(0)
                ScrollableTabRow(selectedTabIndex = selected) {
                    days.forEachIndexed { index, day ->
                        Tab(index == selected, onClick = { viewModel.selectDate(day) }, text = { Text(day.toString("EEE d MMM")) })
                    }
                }
            }
            // The loaded and updated states both carry a list. Any other state, including null
            // before the first value, gives null and falls through to the text cases below.
            val shows = when (val state = events) {
                is EventsLoaded -> state.shows
                is EventsUpdated -> state.shows
                else -> null
            }
            when {
                // Branch order matters: a list wins over the empty and error states, and the
                // loading text shows only when nothing else applies.
                shows != null -> LazyColumn {
                    items(shows) { item ->
                        val show = item.upcomingEvent.show
                        // A show with no start time gets an empty time, so only its name is shown.
                        val time = item.upcomingEvent.startAt?.toLocalTime()?.toString("HH:mm").orEmpty()
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Only the text takes the tap that opens the show; if navigation is
                            // not a ModeContinuation, the tap does nothing.
                            Text(
                                "$time  ${show.name.orEmpty()}",
                                Modifier.weight(1f)
                                    .clickable { (viewModel.navigation as? ModeContinuation)?.showContent(show) }
                                    .padding(16.dp),
                            )
                            // The label follows isFollowing, so the button offers the opposite of
                            // the current state.
                            TextButton(onClick = { viewModel.toggleFollow(show) }) {
                                Text(stringResource(if (item.isFollowing) R.string.unfollow else R.string.follow))
                            }
                        }
                    }
                }
                // The empty state's filter picks the message. The when lists the filter kinds
                // without an else, so a new kind needs a branch here.
                events is EmptyRenleRex -> Text(
                    stringResource(
                        when ((events as EmptyRenleRex).filter) {
                            FilterAll -> R.string.no_live_shows_this_day
                            FilterFollowed -> R.string.no_live_shows_with_notifications_this_day
                            is FilterStyle -> R.string.no_live_shows_selected_style_this_day
                        }
                    ),
                    Modifier.padding(16.dp),
                )
                // The error text shows only when the events state gave neither a list nor an empty
                // message.
                loadState == ErrorType.UNABLE_TO_LOAD -> Text(stringResource(R.string.error_contacting_server), Modifier.padding(16.dp))
                else -> Text(stringResource(R.string.loading), Modifier.padding(16.dp))
            }
        }
    }
}
