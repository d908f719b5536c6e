/*
 * Resumption frame for StreamForwarder.emit. invokeSuspend keeps the resumed value in result, ORs
 * Integer.MIN_VALUE into state, and calls the bridge's emit again with a null value and this
 * frame.
 */
package app.library;

import app.playlist.store.StreamForwarder;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SearchBridgeContinuation extends ContinuationImpl {
    public final StreamForwarder bridge;
    public Object result;
    public int state;

    public SearchBridgeContinuation(StreamForwarder bridge, Continuation continuation) {
        super(continuation);
        this.bridge = bridge;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        StreamForwarder bridge = this.bridge;
        return bridge.emit(null, this);
    }
}
