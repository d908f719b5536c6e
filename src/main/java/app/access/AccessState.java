package app.access;

import kotlin.NoWhenBranchMatchedException;

public interface AccessState {
    default boolean isRestricted() {
        // NoInternetIdle and NoInternetUiState are never restricted.
        if (!equals(NoInternetIdle.INSTANCE) && !(this instanceof NoInternetUiState)) {
            if (!equals(OnlineIdle.INSTANCE) && !(this instanceof OnlineUiState)) {
                // OfflineUiState delegates to its wrapped state, so an active inner state makes it
                // restricted.
                if (this instanceof OfflineUiState) {
                    return ((OfflineUiState) this).isActive();
                }
                // Any other implementation throws here. A new AccessState type needs its own
                // branch above.
                throw new NoWhenBranchMatchedException();
            }
            return true;
        }
        return false;
    }

    boolean isActive();

    /** Whether an offline sync is still pending: only states that carry the sync message say so. */
    default boolean hasPendingOfflineSync() {
        return this instanceof PurchaseState && ((PurchaseState) this).getShowPendingSyncMessage();
    }
}
