package app.audio

/** Called when audio output is about to become noisy (headphones unplugged). */
typealias BecomingNoisyListener = () -> Unit
