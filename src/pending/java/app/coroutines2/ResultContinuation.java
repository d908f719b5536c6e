/*
 * Resumption frame for CoroutineTask.start, which takes only the continuation. invokeSuspend
 * stores the resumed value, marks state with its sign bit and re-enters start with this frame.
 */
package app.coroutines2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {
    public final CoroutineTask owner;
    public Object result;
    public int state;

    public ResultContinuation(CoroutineTask completion, ContinuationImpl continuation) {
        super(continuation);
        this.owner = completion;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        CoroutineTask task = this.owner;
        return task.start(this);
    }
}
