package app.factories

import app.storage.KeyValueStore

/**
 * Keeps at most one pending purchase with its member id in a key-value store, and removes a stored
 * recent purchase description on request.
 */
class PendingPurchaseRepository(val storage: KeyValueStore) {

    suspend fun savePendingPurchase(purchase: String, memberId: String?) {
        // Clearing first means a null memberId leaves nothing stored rather than an older
        // purchase.
        clearPendingPurchases()
        memberId?.let {
            storage.putString("PendingPurchaseStorage_PENDING_PURCHASE", purchase)
            storage.putString("PendingPurchaseStorage_PENDING_PURCHASE_MEMBER_ID", it)
        }
    }

    suspend fun clearPendingPurchases() {
        storage.remove("PendingPurchaseStorage_PENDING_PURCHASE")
        storage.remove("PendingPurchaseStorage_PENDING_PURCHASE_MEMBER_ID")
    }

    suspend fun clearRecentPurchaseDescription() {
        if (storage.getKeys().contains("PendingPurchaseStorage_RECENT_PURCHASE_DESCRIPTION")) {
            storage.remove("PendingPurchaseStorage_RECENT_PURCHASE_DESCRIPTION")
        }
    }
}
