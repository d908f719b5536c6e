package sync

/** The member's social identities were synced. */
object SyncSuccess

/** A sync failure: refused by the client side (4xx) or a failure outside the HTTP answer. */
data class SyncFailureOne(val throwable: Throwable)

/** A sync failure the service reported (5xx). */
data class SyncFailureTwo(val throwable: Throwable)

/** A sync failure with another status. */
data class SyncFailureThree(val throwable: Throwable)
