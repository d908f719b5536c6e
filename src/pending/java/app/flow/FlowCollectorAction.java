/*
 * Flow that wraps an upstream source. collect gives the source a MappingCollector built from the
 * downstream collector, the owning LogBufferWriter and a mode, so each upstream value passes
 * through that collector on its way down.
 */
package app.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import ny.i_2;

public final class FlowCollectorAction implements Flow {
    public final int kind;
    public final i_2 source;
    public final LogBufferWriter owner;

    public FlowCollectorAction(i_2 source, LogBufferWriter owner, int kind) {
        this.kind = kind;
        this.source = source;
        this.owner = owner;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Kind is mapped to the MappingCollector's mode: 0 stays 0, and every other value becomes
        // 1.
        switch (this.kind) {
            case 0:
                i_2 upstream = this.source;
                Object result = upstream.a(new MappingCollector(flowCollector, this.owner, 0), continuation);
                // If the upstream call suspends, COROUTINE_SUSPENDED is passed back unchanged so
                // the caller suspends too; any other result means collection finished and is
                // reported as Unit.
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            default:
                i_2 upstream2 = this.source;
                Object result2 = upstream2.a(new MappingCollector(flowCollector, this.owner, 1), continuation);
                return result2 == CoroutineSingletons.COROUTINE_SUSPENDED ? result2 : Unit.INSTANCE;
        }
    }
}
