package artwork

/** The expanded player's artwork height and the height left to the track info below it, in pixels. */
data class ArtworkLayout(val artworkHeight: Int, val trackInfoHeight: Int)
