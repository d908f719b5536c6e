package resultkeys

/**
 * The prefix of one screen's fragment result keys; screens are told apart by their number, so
 * their keys never meet.
 */
class ResultKeyPrefix(val screen: Int) {
    override fun toString(): String = "resultKey$screen"
}
