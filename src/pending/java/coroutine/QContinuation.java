/*
 * Continuation frame for SuspendHost.execute. On resume it stores the incoming result, sets
 * label's sign bit and re-enters execute with a null first argument and itself as the
 * continuation.
 */
package coroutine;

import continuations.ContinuationFrame;

import work.SuspendHost;

public final class QContinuation extends ContinuationFrame {
    public Object result;
    public int label;
    public final SuspendHost host;

    public QContinuation(SuspendHost suspendHost, ContinuationFrame continuation) {
        super(continuation);
        this.host = suspendHost;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.host.execute(null, this);
    }
}
