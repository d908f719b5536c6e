/*
 * Resumption frame for DispatchingCollector.emit. invokeSuspend stores the resumed value in result
 * and ORs Integer.MIN_VALUE into state to mark resumption. It then calls emit on the helper with a
 * null value and this frame.
 */
package app.library;

import app.coroutine.DispatchingCollector;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationWithHelper extends ContinuationImpl {
    public final DispatchingCollector helper;
    public Object result;
    public int state;

    public ContinuationWithHelper(DispatchingCollector helper, Continuation continuation) {
        super(continuation);
        this.helper = helper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        DispatchingCollector collector = this.helper;
        return collector.emit(null, this);
    }
}
