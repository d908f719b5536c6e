/*
 * Whether a likes-screen item is playing, paused or cannot play.
 */
package app.likes

enum class PlayableState {
    Playing,
    Paused,
    NonPlayable
}
