/*
 * Content reference whose implementers share OfflineTrackModes.INSTANCE as DEFAULT_UPDATE.
 */
package app.coroutine;

import model.ContentRef;

public interface QueueUpdateBase extends ContentRef {
    OfflineTrackModes DEFAULT_UPDATE = OfflineTrackModes.INSTANCE;
}
