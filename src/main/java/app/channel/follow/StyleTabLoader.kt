package app.channel.follow

import app.filters.ChannelFiltersManager
import kotlinx.coroutines.CoroutineScope

/**
 * ResumableCoroutine's channels-navigator role (the class is an R8 bag absent from the first
 * commit): loads the style that a tab name the navigator does not know stands for, and emits it as
 * [StyleSelected] when a visible style has that key. Without a filters manager in the navigator's
 * holder, or with no such style, nothing is emitted and the styles tab stays selected.
 */
class StyleTabLoader(
    private val viewModel: ChannelsNavigatorViewModel,
    private val styleKey: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val manager = viewModel.taggedHolder?.target as ChannelFiltersManager? ?: return
        val styles = manager.whenEnabled { repository ->
            repository.localSource.store.getAllChannelFilters().mapNotNull { repository.localSource.toDomain(it) }
        }
        val style = styles.firstOrNull { it.visible && it.key == styleKey } ?: return
        viewModel.mutableTab.value = StyleSelected(style)
    }
}
