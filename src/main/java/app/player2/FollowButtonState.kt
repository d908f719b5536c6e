package app.player2

/** The expanded player's follow button: hidden, or shown followed (ON) or not (OFF). */
enum class FollowButtonState {
    HIDDEN,
    ON,
    OFF
}
