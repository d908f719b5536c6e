/*
 * Resumes StreamForwarder.forward. It keeps no state of its own beyond the resumed value and the
 * label.
 */
package playback;

import app.playlist.store.StreamForwarder;
import qx.c_2;

public final class ClearContinuation extends c_2 {
    public Object result;
    public int label;
    public final StreamForwarder owner;

    public ClearContinuation(StreamForwarder streamForwarder, ox.a_2 continuation)
    {
        super(continuation);
        owner = streamForwarder;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // Only the sign bit is set; the low bits of label are kept.
        label = label | 0x80000000;
        return owner.forward(null, this);
    }
}
