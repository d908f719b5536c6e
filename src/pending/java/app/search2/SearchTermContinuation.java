/*
 * Resumption frame for StreamForwarder.emit, shaped like SearchBridgeContinuation. invokeSuspend
 * keeps the resumed value in result, marks state with its sign bit and re-enters emit with a null
 * value and this frame.
 */
package app.search2;

import app.playlist.store.StreamForwarder;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SearchTermContinuation extends ContinuationImpl {
    public final StreamForwarder owner;
    public Object result;
    public int state;

    public SearchTermContinuation(StreamForwarder completion, Continuation continuation) {
        super(continuation);
        this.owner = completion;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        StreamForwarder forwarder = this.owner;
        return forwarder.emit(null, this);
    }
}
