/*
 * Built the same way as ReturnContinuation, this is a second resumption frame for
 * MappingCollector.emit. invokeSuspend stores the resumed value, flags state as resumed and
 * re-enters emit with a null value and this frame.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReturnContinuationTwo extends ContinuationImpl {
    public final MappingCollector owner;
    public Object result;
    public int state;

    public ReturnContinuationTwo(MappingCollector completion, Continuation continuation) {
        super(continuation);
        this.owner = completion;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        MappingCollector collector = this.owner;
        return collector.emit(null, this);
    }
}
