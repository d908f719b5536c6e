package navigatorcallbacks

import androidx.lifecycle.viewModelScope
import app.main.BaseViewModel
import app.main.Navigation
import app.user.UserContext
import kotlinx.coroutines.launch
import shows.MixShowsNavigatorViewModel

/**
 * The shows navigator's start once the user context is confirmed: it opens the tab of the filter
 * key that its navigation arguments gave. [navigation] is the screen's, which the view model
 * already holds.
 */
class NavigatorStartCallback(
    private val viewModel: BaseViewModel,
    @Suppress("unused") private val navigation: Navigation,
    private val filterKey: String?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : (UserContext) -> Unit {
    override fun invoke(userContext: UserContext) {
        val navigator = viewModel as MixShowsNavigatorViewModel
        navigator.viewModelScope.launch { navigator.start(filterKey) }
    }
}
