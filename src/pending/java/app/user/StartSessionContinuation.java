/*
 * Keeps the working state of the static SyncController.startSession call: the controller, a second
 * controller reference held across a suspension, the last result and the label.
 */
package app.user;

import coroutine.Continuation2;

public final class StartSessionContinuation extends Continuation2 {
    public final SyncController controller;
    public SyncController previousController;
    public Object result;
    public int label;

    public StartSessionContinuation(SyncController syncController, Continuation2 continuation) {
        super(continuation);
        this.controller = syncController;
    }

    @Override // coroutine.Continuation2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Passes the controller explicitly because startSession is static and takes it as its
        // first argument.
        return SyncController.startSession(this.controller, this);
    }
}
