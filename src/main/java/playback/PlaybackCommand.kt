package playback

/** What the player does for an audio event (focus changes, headphones unplugged). */
enum class PlaybackCommand { RESUME, PAUSE, DUCK_VOLUME }
