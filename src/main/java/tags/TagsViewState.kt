package tags

import app.library.Tag

/** What the tags screen shows. */
sealed interface TagsViewState {
    object Loading : TagsViewState

    object Error : TagsViewState

    class Loaded(val tags: List<Tag>) : TagsViewState
}
