package app.offline.cleanup

/**
 * Why a pending offline sync waits: no Wi-Fi while sync is Wi-Fi only, or its turn in the queue.
 */
enum class WaitReason {
    NO_WI_FI,
    WAITING_IN_QUEUE,
}
