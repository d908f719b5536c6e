/*
 * Collects values from a flow for a MediaInfoMonitor. On each emission it logs a reason,
 * recomputes the current info and publishes it through mutableInfo. The emitted value itself is
 * never read; only the arrival of an emission matters.
 */
package playback;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ContextChangeListener implements FlowCollector {
    public final int kind;
    public final MediaInfoMonitor monitor;

    public ContextChangeListener(MediaInfoMonitor mediaInfoMonitor, int kind) {
        this.kind = kind;
        this.monitor = mediaInfoMonitor;
    }

    @Override
    public final Object emit(Object object, Continuation continuation) {
        MediaInfoMonitor mediaInfoMonitor;
        // kind only chooses the log line: 0 reports a player context change, and any other value
        // reports a premium access change.
        switch (this.kind) {
            case 0: {
                mediaInfoMonitor = this.monitor;
                mediaInfoMonitor.logger.info("Triggering update due to player context change");
                mediaInfoMonitor.mutableInfo.setValue(mediaInfoMonitor.getCurrentInfo());
                return Unit.INSTANCE;
            }
            default: {
                mediaInfoMonitor = this.monitor;
                mediaInfoMonitor.logger.info("Triggering update due to premium access change");
                mediaInfoMonitor.mutableInfo.setValue(mediaInfoMonitor.getCurrentInfo());
                return Unit.INSTANCE;
            }
        }
    }
}
