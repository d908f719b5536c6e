package app.player.session

/** Watches for audio becoming noisy on the player's behalf. */
interface NoisyAudioCallbacks {
    fun register(listener: app.audio.BecomingNoisyListener)

    fun unregister()
}
