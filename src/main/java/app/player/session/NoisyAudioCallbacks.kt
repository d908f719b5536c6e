package app.player.session

/** Watches for audio becoming noisy on the player's behalf. */
interface NoisyAudioCallbacks {
    fun unregister()
}
