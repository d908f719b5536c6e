package app.user;

import coroutine.Continuation2;

/**
 * Resumes UserContextManager.updateMember with a null first argument. Only result and label are
 * saved here.
 */
public final class RefreshTokenContinuation extends Continuation2 {
    public Object result;
    public int label;
    public final UserContextManager owner;

    public RefreshTokenContinuation(UserContextManager userContextManager, Continuation2 continuation) {
        super(continuation);
        this.owner = userContextManager;
    }

    @Override // coroutine.Continuation2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.owner.updateMember(null, this);
    }
}
