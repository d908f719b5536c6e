package shows

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.main.BaseStateHolder
import app.model2.Show
import app.navigation.ModeContinuation
import app.navigation3.MixShowsNavigation2
import app.network.WebServiceClient
import app.playback.PlayAndGoToDetailMixin
import app.playrequest.OnPlayRequestUseCase
import app.resolve.Failure
import app.resolve.Success
import app.session.OnUserConnectivityModeUpdateUseCase
import com.obrezo.domain.member.NotLoggedInException
import app.user.usecase.OnUserContextUpdateUseCase
import com.obrezo.jr.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import naming.PackageName
import showusecases.BelleTixUseCases

/**
 * The shows navigator: a tab of all shows and one of the member's followed shows, the selected
 * tab's shows, and a tap on a show opens its detail.
 */
class MixShowsNavigatorViewModel : BaseStateHolder() {

    // The navigator fragment sets the base's members under these names.
    var sessionManager: WebServiceClient
        get() = webServiceClient
        set(value) { webServiceClient = value }
    var userRepository: OnUserContextUpdateUseCase
        get() = onUserContextUpdateUseCase
        set(value) { onUserContextUpdateUseCase = value }
    var dialogPresenter: PlayAndGoToDetailMixin
        get() = playAndGoToDetailMixin
        set(value) { playAndGoToDetailMixin = value }
    var deepLinkHandler: OnPlayRequestUseCase
        get() = onPlayRequestUseCase
        set(value) { onPlayRequestUseCase = value }
    var purchaseHandler: OnUserConnectivityModeUpdateUseCase
        get() = onUserConnectivityModeUpdateUseCase
        set(value) { onUserConnectivityModeUpdateUseCase = value }

    /** The app's package name, which the graph hands in under this name; the screen reads it nowhere. */
    var analyticsTracker: PackageName? = null

    lateinit var belleTixUseCases: BelleTixUseCases

    val selectedTab = MutableLiveData<ShowsTab>()

    /** The selected tab's shows; null while they load. */
    val shows = MutableLiveData<List<Show>?>(null)

    val loadFailed = MutableLiveData(false)

    private var loadJob: Job? = null

    /**
     * Opens the tab of [filterKey]; without one, the followed shows when the member follows any,
     * else all shows. "scheduled" selects all shows and then opens the schedule. Does nothing once
     * a tab is set, so a view created again (a return from the schedule) doesn't navigate twice.
     */
    suspend fun start(filterKey: String?) {
        if (selectedTab.value != null) return
        val scheduled = filterKey == "scheduled"
        val tab = if (scheduled) ShowsTab.ALL else ShowsTab.entries.firstOrNull { it.filterKey == filterKey }
            ?: if ((belleTixUseCases.getBelleTix() as? Success)?.value.isNullOrEmpty()) ShowsTab.ALL else ShowsTab.FOLLOWED
        selectTab(tab)
        if (scheduled) {
            val navigator = navigation as MixShowsNavigation2
            navigator.navigate(navigator.navController, R.id.action_mixShowsNavigatorFragment_to_renleRexNavigatorFragment, null)
        }
    }

    /** Selects [tab] and loads its shows, dropping a load still running for another tab. */
    fun selectTab(tab: ShowsTab) {
        selectedTab.value = tab
        shows.value = null
        loadFailed.value = false
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            val result = if (tab == ShowsTab.ALL) belleTixUseCases.getShows() else belleTixUseCases.getBelleTix()
            when (result) {
                is Success -> shows.value = result.value
                // A signed-out member follows no shows: the followed tab is empty, not an error.
                is Failure -> if (result.throwable is NotLoggedInException) shows.value = emptyList() else loadFailed.value = true
            }
        }
    }

    fun openShow(show: Show) {
        (navigation as ModeContinuation).showContent(show)
    }
}
