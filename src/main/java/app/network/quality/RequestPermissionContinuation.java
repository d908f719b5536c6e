/*
 * Frame for PermissionRequestObserver.requestPermissionIfForegrounded that saves a boolean, the
 * latest result and the resume label; its constructor takes any Continuation as the caller.
 */
package app.network.quality;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class RequestPermissionContinuation extends ContinuationImpl {
    public boolean Z$0;
    public Object result;
    public int label;
    public final PermissionRequestObserver this$0;

    public RequestPermissionContinuation(PermissionRequestObserver permissionRequestObserver, Continuation continuation) {
        super(continuation);
        this.this$0 = permissionRequestObserver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit makes requestPermissionIfForegrounded resume from this frame and
        // read its flag back from Z$0.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.requestPermissionIfForegrounded(false, this);
    }
}
