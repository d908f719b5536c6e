/*
 * Resumption frame for UserContextCollector.emit that also keeps a UserContextBase request across
 * suspension. invokeSuspend records the resumed value, sets the sign bit of state and calls emit
 * again with a null value and this frame.
 */
package app.search2;

import app.bridge.UserContextCollector;

import app.user.UserContextBase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SearchResultContinuation extends ContinuationImpl {
    public final UserContextCollector owner;
    public Object result;
    public int state;
    public UserContextBase request;

    public SearchResultContinuation(UserContextCollector completion, Continuation continuation) {
        super(continuation);
        this.owner = completion;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        UserContextCollector collector = this.owner;
        return collector.emit(null, this);
    }
}
