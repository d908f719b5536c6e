package app.access

import app.offline.cleanup.BufferedPlayability

/**
 * An access state that carries the offline sync state. Built in Kotlin because its Kotlin
 * implementers override these as properties; `PurchaseState.java` (the same interface with the
 * getters named `getRoute`/`getPhase`) stays in src/pending.
 */
interface PurchaseState : AccessState {
    val syncState: BufferedPlayability

    val offlineSyncTooltip: OfflineStatus?

    val showPendingSyncMessage: Boolean

    /** Active while the wrapped sync state is playable. */
    override fun isActive(): Boolean = syncState.isPlayable
}
