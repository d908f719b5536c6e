package dralelix

enum class VoteType {
    UP,
    DOWN,
    NONE
}
