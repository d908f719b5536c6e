/*
 * Resumption frame for CoroutineTask.process. invokeSuspend keeps the resumed value in result,
 * sets the sign bit of state to mark resumption and calls process again with a null first argument
 * and this frame.
 */
package app.coroutines2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NullResultContinuation extends ContinuationImpl {
    public final CoroutineTask owner;
    public Object result;
    public int state;

    public NullResultContinuation(CoroutineTask completion, ContinuationImpl continuation) {
        super(continuation);
        this.owner = completion;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        CoroutineTask task = this.owner;
        return task.process(null, this);
    }
}
