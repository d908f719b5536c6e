package player.slide

/**
 * The measures the expanded player lays its artwork stack out by, read from its resources and
 * the display. [size] is the pixel size that the stack's artwork is requested at: the largest it
 * shows.
 */
data class ArtworkStackUiInfo(
    val artworkWidthRatio: Float,
    val useControlsHeightForScaling: Boolean,
    val topInfoBarHeight: Int,
    val trackDataHeight: Int,
    val controlsHeight: Int,
    val playerAdAreaHeight: Int,
    val artworkPadding: Int,
    val screenWidth: Int,
    val screenHeight: Int,
    val nonStackedTrackDataHeight: Int,
    val minArtworkDimensions: Int,
    val maxArtworkDimensions: Int,
    val maxHeightCoefficient: Int,
) {
    val size: Int get() = maxArtworkDimensions
}
