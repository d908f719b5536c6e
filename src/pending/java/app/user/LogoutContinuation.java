package app.user;

import coroutine.Continuation2;

/**
 * Resumes UserContextManager.refreshSubscriptionStatus. Only result and label carry over between
 * suspensions.
 */
public final class LogoutContinuation extends Continuation2 {
    public Object result;
    public int label;
    public final UserContextManager owner;

    public LogoutContinuation(UserContextManager userContextManager, Continuation2 continuation) {
        super(continuation);
        this.owner = userContextManager;
    }

    @Override // coroutine.Continuation2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.owner.refreshSubscriptionStatus(this);
    }
}
