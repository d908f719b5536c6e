package mediasession

/** Where a [MediaSessionDelegate] is in its one service-instance lifetime. */
enum class InstanceLifecycleStage { NEW, INITIALIZED, RELEASED }
