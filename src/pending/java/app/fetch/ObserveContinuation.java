/*
 * Keeps StreamForwarder.forward's suspension state. invokeSuspend records the resumed value, sets
 * label's sign bit to mark a resumption, and re-enters forward with this continuation.
 */
package app.fetch;

import app.playlist.store.StreamForwarder;
import qx.c_2;

public final class ObserveContinuation extends c_2 {
    public int label;
    public Object result;
    public final StreamForwarder this$0;

    public ObserveContinuation(StreamForwarder streamForwarder, ox.a_2 completion) {
        super(completion);
        this.this$0 = streamForwarder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.forward(null, this);
    }
}
