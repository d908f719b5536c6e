/*
 * Checks that updateFavorites leaves pagination on for a fresh LikesViewModel but keeps it off
 * once the current state already has canPaginate false.
 */
package app.likes

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LikesViewModelTest {
    @Test
    fun paginationStaysOffOnceOffWhenTheFavoritesChange() {
        val viewModel = LikesViewModel()
        viewModel.updateFavorites(null)
        assertTrue((viewModel.state.value as LikesData).canPaginate)

        viewModel.state.value = LikesData(null, ArrayList(), false)
        viewModel.updateFavorites(null)
        assertFalse((viewModel.state.value as LikesData).canPaginate)
    }
}
