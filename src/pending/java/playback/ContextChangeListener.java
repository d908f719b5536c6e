package playback;

import kotlin.Unit;
import my.h_2;

/**
 * Refreshes mutableInfo on context or premium changes; kind 0 is context, anything else is
 * premium.
 */
public final class ContextChangeListener implements h_2 {
    public final int kind;
    public final MediaInfoMonitor monitor;

    public ContextChangeListener(MediaInfoMonitor mediaInfoMonitor, int kind) {
        this.kind = kind;
        this.monitor = mediaInfoMonitor;
    }

    @Override
    public final Object i(Object object, ox.a_2 continuation) {
        MediaInfoMonitor mediaInfoMonitor;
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
