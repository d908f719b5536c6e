/*
 * Resumes StreamForwarder.forward. Apart from the resumed value and the label, it stores nothing.
 */
package playback;

import app.playlist.store.StreamForwarder;
import qx.c_2;

public final class StopContinuation extends c_2 {
    public Object result;
    public int label;
    public final StreamForwarder owner;

    public StopContinuation(StreamForwarder streamForwarder, ox.a_2 continuation)
    {
        super(continuation);
        owner = streamForwarder;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // Bit 31 is set; the lower label bits stay as they were.
        label = label | 0x80000000;
        return owner.forward(null, this);
    }
}
