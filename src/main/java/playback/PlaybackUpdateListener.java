/*
 * Reacts to a value change by logging a reason and writing MediaInfoMonitor's freshly computed
 * info into mutableInfo. The changed value is never read. kind 0 logs a track change, 1 logs a
 * player status change, and any other value logs an isLive change.
 */
package playback;

import app.resolve.ResolveListener;

public final class PlaybackUpdateListener implements ResolveListener
{
    public final int kind;
    public final MediaInfoMonitor owner;

    public PlaybackUpdateListener(MediaInfoMonitor monitor, int kind) {
        this.kind = kind;
        this.owner = monitor;
    }

    @Override
    public final void onValueChanged(Object value) {
        MediaInfoMonitor monitor = owner;
        switch (kind) {
            case 0:
                monitor.logger.info("Triggering update due to track change");
                monitor.mutableInfo.setValue(monitor.getCurrentInfo());
                return;
            case 1:
                monitor.logger.info("Triggering update due to player status change");
                monitor.mutableInfo.setValue(monitor.getCurrentInfo());
                return;
            default:
                monitor.logger.info("Triggering update due to isLive change");
                monitor.mutableInfo.setValue(monitor.getCurrentInfo());
                return;
        }
    }
}
