/*
 * Exposes a StateFlow as a plain Flow. Collecting it runs the source into a StreamForwarder built
 * around the caller's collector. kind 0 builds the forwarder with mode 9, and any other kind with
 * mode 10.
 */
package playback;

import app.playlist.store.StreamForwarder;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

public final class FlowMapper implements Flow {
    public final int kind;
    public final Flow source;

    public FlowMapper(StateFlow stateFlow, int kind) {
        this.kind = kind;
        this.source = stateFlow;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        switch (this.kind) {
            case 0: {
                StreamForwarder forwarder = new StreamForwarder(collector, 9);
                Object outcome = this.source.collect(forwarder, continuation);
                // If the source collection suspends, the COROUTINE_SUSPENDED marker is passed back
                // so the caller suspends too. Any other outcome means collection finished, and it
                // is reported as Unit.
                return outcome != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : outcome;
            }
            default: {
                StreamForwarder forwarder = new StreamForwarder(collector, 10);
                Object outcome = this.source.collect(forwarder, continuation);
                return outcome != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : outcome;
            }
        }
    }
}
