package playback

/** What a platform control (a tile or widget button) asks the player to do; PlatformEvent carries it. */
enum class StationTile { PLAY, PAUSE, STOP }
