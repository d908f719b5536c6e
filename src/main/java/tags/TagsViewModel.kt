package tags

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.library.Tag
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The tags screen's state: loading, then the tags or an error that a retry reloads. The first
 * commit holds no host for this screen, so where tags come from and what opening one does is
 * handed in by whoever creates it.
 */
class TagsViewModel(
    private val fetchTags: suspend () -> List<Tag>,
    private val openTag: (Tag) -> Unit,
) : ViewModel() {
    private val _viewState = MutableLiveData<TagsViewState>()
    val viewState: LiveData<TagsViewState> = _viewState

    fun loadTags() {
        _viewState.value = TagsViewState.Loading
        viewModelScope.launch {
            _viewState.value = try {
                TagsViewState.Loaded(fetchTags())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                TagsViewState.Error
            }
        }
    }

    fun toTag(tag: Tag) = openTag(tag)
}
