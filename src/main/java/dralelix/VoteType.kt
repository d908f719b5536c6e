package dralelix

/**
 * The kind of vote a user gave a track.
 */
enum class VoteType {
    NONE,
    UP,
    DOWN,
}
