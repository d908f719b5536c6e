package playback;

import app.playlist.store.StreamForwarder;
import kotlin.Unit;
import my.g;
import my.h_2;
import my.x0_2;

/**
 * Wraps source so each collector receives values through a StreamForwarder.
 */
public final class FlowMapper implements g {
    public final int kind;
    public final g source;

    public FlowMapper(x0_2 stateFlow, int kind) {
        this.kind = kind;
        // The x0_2 is stored as a g, so the flow must be both.
        this.source = stateFlow;
    }

    @Override
    public final Object a(h_2 collector, ox.a_2 continuation) {
        switch (this.kind) {
            case 0: {
                // kind 0 builds the forwarder with 9. Any other kind uses 10.
                StreamForwarder forwarder = new StreamForwarder(collector, 9);
                Object outcome = this.source.a(forwarder, continuation);
                // The suspension marker passes through. Any other completion becomes Unit.
                return outcome != px.a_2.COROUTINE_SUSPENDED ? Unit.INSTANCE : outcome;
            }
            default: {
                StreamForwarder forwarder = new StreamForwarder(collector, 10);
                Object outcome = this.source.a(forwarder, continuation);
                return outcome != px.a_2.COROUTINE_SUSPENDED ? Unit.INSTANCE : outcome;
            }
        }
    }
}
