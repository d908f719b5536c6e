/*
 * Keeps the suspended state of the manager's emitUserContext call: the owning manager, the last
 * result delivered and a label recording progress.
 */
package app.user;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadProfileContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final UserContextManager owner;

    public LoadProfileContinuation(UserContextManager userContextManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = userContextManager;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Setting the sign bit keeps the low bits, so a label of 1 becomes -2147483647; null
        // replaces the first argument.
        return this.owner.emitUserContext(null, this);
    }
}
