package app.member

/**
 * Where the member's session stands.
 */
enum class MemberState {
    IDLE,
}
