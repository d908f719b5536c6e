package app.library

import kotlinx.coroutines.CoroutineScope

/**
 * The playlists navigator's start job (the R8 bag app.member.SuspendStateMachine's case 20 for
 * this view model): selects the first tab, the followed playlists when the member follows any.
 */
class PlaylistsTabSelection(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    private val viewModel: PlaylistsNavigatorViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The navigator's view made again (back from a playlist's page) keeps the tab it showed.
        if (viewModel.navigationEvents.value == null) viewModel.navigateToTab(null, false, null)
    }
}
