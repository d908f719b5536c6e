package app.fetch;

import app.playlist.store.StreamForwarder;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final StreamForwarder this$0;

    public CollectContinuation(StreamForwarder streamForwarder, Continuation completion) {
        super(completion);
        this.this$0 = streamForwarder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Resumes emit with this frame. Its state, not the null argument, drives the resumed
        // call.
        return this.this$0.emit(null, this);
    }
}
