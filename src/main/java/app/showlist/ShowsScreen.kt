/*
 * Gives the shows schedule screen its fixed name and list configuration. It also chooses the
 * starting tab by querying the followed shows, ordered by follow date.
 */
package app.showlist

import ui.tabs.ScheduleTab
import ui.tabs.ScheduleViewModel
import app.main.UIConfig
import app.ordering.ItemOrdering as BelleTixOrder
import app.shows.BelleTixUseCases
import app.resolve.Failure
import app.resolve.Success

class ShowsScreen : ScheduleViewModel() {
    /**
     * Must be assigned before resolveFilterMode runs, or the lateinit access throws.
     */
    lateinit var getBelleTixUseCase: BelleTixUseCases

    private val title: String = "Shows"
    private val listConfig = UIConfig(
        true,
        false,
        false,
        true,
        false,
        true,
        true,
        true
    )

    override val screenName: String
        get() = title
    override val screenConfig: UIConfig
        get() = listConfig

    /**
     * Example: a Success holding two shows yields FOLLOWED, while an empty Success or any Failure
     * yields ALL.
     */
    suspend fun resolveFilterMode(): ScheduleTab {
        // The followed tab is only preselected when the user follows at least one show.
        val belleTix = when (val result = getBelleTixUseCase.repository.getBelleTix(BelleTixOrder.FOLLOW_DATE)) {
            is Success -> result.value.isNotEmpty()
            is Failure -> false
        }

        return if (belleTix) ScheduleTab.FOLLOWED else ScheduleTab.ALL
    }
}
