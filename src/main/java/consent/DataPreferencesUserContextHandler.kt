package consent

import androidx.lifecycle.viewModelScope
import app.resolve.Success
import app.user.UnauthenticatedUser
import app.user.UserContext
import app.user.UserContextBase
import kotlinx.coroutines.launch

/**
 * Runs once the data-preferences screen has a user: a signed-out user has no preferences to show
 * and leaves the screen; any other user's stored preferences are loaded into the view model.
 */
class DataPreferencesUserContextHandler(
    private val viewModel: DataPreferencesBaseViewModel,
) : (UserContext) -> Unit {

    override fun invoke(userContext: UserContext) {
        when (userContext) {
            UnauthenticatedUser.instance -> viewModel.navigateUp()
            is UserContextBase -> viewModel.viewModelScope.launch {
                val result = viewModel.taskDispatcher?.load(userContext)
                if (result is Success) {
                    viewModel.updatePreferences(result.value)
                }
            }
        }
    }
}
