/*
 * Handles the fragment's callbacks, with kind choosing the behaviour. Kind 0 takes a date picked
 * in the date pager, kinds 1 to 3 take a show from the event list, kind 4 renders an events state,
 * and every other kind reports an error. Kinds 0, 2 and 3 hand a lambda built over the view model
 * to g0_2.v, kind 1 navigates directly, and kind 4 and the error kind change the fragment's views.
 * Each kind casts its argument to the type it expects, so a wrong type throws ClassCastException.
 */
package app.renlerex

import android.view.View
import android.widget.Toast
import androidx.lifecycle.c1_2
import com.obrezo.jr.R
import jy.g0_2
import app.navigation3.ContentNavigation
import org.joda.time.LocalDateTime
import app.schedule.EmptyRenleRex
import schedule.EmptyScheduledShowsLambda
import app.schedule.ErrorType
import app.schedule.EventsLoaded
import app.schedule.EventsState
import app.schedule.EventsUpdated
import app.schedule.FilterAll
import app.schedule.FilterFollowed
import app.schedule.FilterStyle
import app.model2.Show
import app.coroutine.StateMachineLambda

class RenleRexCallback(
    private val fragment: RenleRexFragment,
    private val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val selectedDate = p1 as LocalDateTime

                val renleRexViewModel = fragment.viewModel
                // Kinds 2 and 3 use the same call shape; only the lambda passed as the fourth
                // argument differs.
                g0_2.v(
                    c1_2.k(renleRexViewModel),
                    null,
                    null,
                    StateMachineLambda(
                        renleRexViewModel,
                        selectedDate,
                        null,
                        28
                    ),
                    3
                )
            }

            1 -> {
                // Opening a show casts the view model's navigation to ContentNavigation, which
                // throws ClassCastException if it holds another type.
                val show = p1 as Show

                (fragment.viewModel.navigation as ContentNavigation).openShow(
                    show
                )
            }

            2 -> {
                val show = p1 as Show

                val renleRexViewModel = fragment.viewModel
                g0_2.v(
                    c1_2.k(renleRexViewModel),
                    null,
                    null,
                    EmptyScheduledShowsLambda(
                        renleRexViewModel,
                        show,
                        null
                    ),
                    3
                )
            }

            3 -> {
                val show = p1 as Show

                val renleRexViewModel = fragment.viewModel
                // This is the same lambda class as kind 2 with show and view model in swapped
                // order, so it goes through a different constructor.
                g0_2.v(
                    c1_2.k(renleRexViewModel),
                    null,
                    null,
                    EmptyScheduledShowsLambda(
                        show,
                        renleRexViewModel,
                        null
                    ),
                    3
                )
            }

            4 -> {
                val state = p1 as EventsState

                // EventsLoaded and EmptyRenleRex each leave exactly one of the list, loading or
                // empty panels visible. EventsUpdated only swaps the adapter's events and leaves
                // visibility as it is.
                when (state) {
                    is EventsLoaded -> {
                        val events = state.events
                        val radioShowsBinding = fragment.binding
                        fragment.logger.info("Update events, have ${events.size}.")
                        val eventListAdapter = fragment.eventListAdapter
                        eventListAdapter.events = events
                        eventListAdapter.f()
                        // The empty and loading panels are hidden before the list is shown, so a
                        // loaded state replaces whichever panel was visible.
                        radioShowsBinding.emptyRelativeLayout.visibility = View.GONE
                        radioShowsBinding.loadingRelativeLayout.visibility = View.GONE

                        radioShowsBinding.upcomingShowsListView.visibility = View.VISIBLE
                    }

                    is EventsUpdated -> {
                        val eventListAdapter = fragment.eventListAdapter
                        eventListAdapter.events = state.events
                        eventListAdapter.f()
                    }

                    is EmptyRenleRex -> {
                        val filter = state.filter
                        val radioShowsBinding = fragment.binding
                        radioShowsBinding.upcomingShowsListView.visibility = View.GONE
                        radioShowsBinding.loadingRelativeLayout.visibility = View.GONE
                        radioShowsBinding.emptyRelativeLayout.visibility = View.VISIBLE
                        // The empty message depends on the filter: all shows, followed shows or a
                        // selected style. Any other filter throws NoWhenBranchMatchedException.
                        radioShowsBinding.emptyTextView.setText(
                            when (filter) {
                                FilterAll -> R.string.no_live_shows_this_day
                                FilterFollowed -> R.string.no_live_shows_with_notifications_this_day
                                is FilterStyle -> R.string.no_live_shows_selected_style_this_day
                                else -> throw NoWhenBranchMatchedException()
                            }
                        )
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }

            else -> {
                // A null error is ignored, SERVER_ERROR shows a long toast, and any other value
                // throws NoWhenBranchMatchedException.
                val error = p1 as ErrorType?

                if (error != null) {
                    when (error) {
                        ErrorType.SERVER_ERROR -> {
                            Toast.makeText(
                                fragment.W(),
                                fragment.s(R.string.error_contacting_server),
                                Toast.LENGTH_LONG
                            ).show()
                        }

                        else -> throw NoWhenBranchMatchedException()
                    }
                }
            }
        }
    }
}
