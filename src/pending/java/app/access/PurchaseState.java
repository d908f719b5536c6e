/*
 * Access state that also exposes a BufferedPlayability route and an OfflineStatus phase.
 */
package app.access;

import app.offline.cleanup.BufferedPlayability;

public interface PurchaseState extends AccessState {
    BufferedPlayability getRoute();

    OfflineStatus getPhase();
}
