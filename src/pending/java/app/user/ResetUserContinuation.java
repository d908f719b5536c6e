/*
 * Keeps the suspended state of the static SyncController.resetUser call: the controller it acts
 * on, the last delivered result and the label.
 */
package app.user;

import coroutine.Continuation2;

public final class ResetUserContinuation extends Continuation2 {
    public Object result;
    public int label;
    public final SyncController controller;

    public ResetUserContinuation(SyncController syncController, Continuation2 continuation) {
        super(continuation);
        this.controller = syncController;
    }

    @Override // coroutine.Continuation2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Passes the saved controller explicitly, since resetUser is static and takes it as its
        // first argument.
        return SyncController.resetUser(this.controller, this);
    }
}
