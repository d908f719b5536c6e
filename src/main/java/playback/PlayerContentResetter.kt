package playback

/**
 * Resets what the player holds; the DI graph hands it to FavoritesPlaylistManager, which calls no
 * member of it yet.
 */
class PlayerContentResetter
