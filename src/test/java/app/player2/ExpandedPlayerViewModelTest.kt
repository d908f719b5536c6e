package app.player2

import app.artwork.ResolvedRadioContent
import app.filters.Channel
import app.filters.Popular
import app.skip.DisabledSliderState
import app.skip.HiddenSliderState
import artwork.ArtworkLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import player.slide.ArtworkStackUiInfo

@RunWith(RobolectricTestRunner::class)
class ExpandedPlayerViewModelTest {
    private val viewModel = ExpandedPlayerViewModel()

    private fun uiInfo(screenHeight: Int) = ArtworkStackUiInfo(
        artworkWidthRatio = 0.9f, useControlsHeightForScaling = true, topInfoBarHeight = 200,
        trackDataHeight = 20, controlsHeight = 100, playerAdAreaHeight = 80, artworkPadding = 16,
        screenWidth = 1080, screenHeight = screenHeight, nonStackedTrackDataHeight = 150,
        minArtworkDimensions = 200, maxArtworkDimensions = 600, maxHeightCoefficient = 2,
    )

    @Test
    fun artworkTakesTheWidthBasedSizeOrGivesWayToTheTrackInfo() {
        // 1000 - 200 - 100 - 20 - 32 = 648 px left: the artwork gets 1080 / 2 * 0.9 = 486.
        assertEquals(ArtworkLayout(486, 150), viewModel.calculateLayout(uiInfo(1000)))
        // 148 px left is below the 200 px minimum: no artwork, the track info takes the height.
        assertEquals(ArtworkLayout(0, 148), viewModel.calculateLayout(uiInfo(500)))
    }

    @Test
    fun skipSliderShowsOnlyForTheSelectedFirstTrackOfAChannel() {
        viewModel.trackSelectedFlag = true
        viewModel.updateTrackSkipState(DisabledSliderState)
        assertEquals(HiddenSliderState, viewModel.trackSkipState.value)

        viewModel.currentContent = ResolvedRadioContent(
            Channel(7, "jazz", "Jazz", emptyMap(), null, null, null, null, null, null, null), Popular
        )
        viewModel.updateTrackSkipState(DisabledSliderState)
        assertEquals(DisabledSliderState, viewModel.trackSkipState.value)

        viewModel.trackSelectedFlag = false
        viewModel.updateTrackSkipState(DisabledSliderState)
        assertEquals(HiddenSliderState, viewModel.trackSkipState.value)
    }
}
