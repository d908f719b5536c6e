/*
 * Works as a callback on a user context, which it ignores. It stores the title as the show slug
 * and the tagline as the episode slug, then launches startPlayer at startAt in the view model's
 * scope.
 */
package app.episodes

import androidx.lifecycle.viewModelScope
import app.navigation3.RadioShowDetailsNavigation
import app.user.UserContextBase
import kotlinx.coroutines.launch

class PlayerStartAction(
    private val viewModel: EpisodesViewModel,
    private val title: String,
    private val artistsTagline: String,
    private val navigation: RadioShowDetailsNavigation,
    private val startAt: Long
) : (UserContextBase) -> Unit {

    override fun invoke(userContext: UserContextBase) {
        viewModel.showSlug = title
        viewModel.episodeSlug = artistsTagline
        // launch returns at once, so both slugs are set before playback starts.
        viewModel.viewModelScope.launch {
            startPlayer(viewModel, navigation, title, startAt)
        }
    }

}
