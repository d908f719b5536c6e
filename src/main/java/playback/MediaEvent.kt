package playback

interface MediaEvent {
    /** How the event shows in the player's log. */
    val description: String get() = toString()
}
