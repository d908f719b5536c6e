/*
 * Keeps the working state of the coordinator's restoreUser call across suspensions: the user
 * context manager, an index, the last result and the progress label.
 */
package app.user;

import completion.Completion;

import coroutine.Continuation2;

public final class RestoreUserContinuation extends Continuation2 {

    public final UserSyncCoordinator owner;
    public UserContextManager manager;
    public int index;
    public Object result;
    public int label;

    public RestoreUserContinuation(UserSyncCoordinator userSyncCoordinator, Completion continuation) {
        super(continuation);
        this.owner = userSyncCoordinator;
    }

    @Override // coroutine.Continuation2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Null replaces the first argument; the call reads the manager and index from this object.
        return this.owner.restoreUser(null, this);
    }
}
