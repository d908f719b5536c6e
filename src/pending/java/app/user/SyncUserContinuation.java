/*
 * Keeps the working state of the coordinator's syncUser call across suspensions: the user context
 * manager in use, the last result delivered and the progress label.
 */
package app.user;

import completion.Completion;

import coroutine.Continuation2;

public final class SyncUserContinuation extends Continuation2 {

    public final UserSyncCoordinator owner;
    public UserContextManager manager;
    public Object result;
    public int label;

    public SyncUserContinuation(UserSyncCoordinator userSyncCoordinator, Completion continuation) {
        super(continuation);
        this.owner = userSyncCoordinator;
    }

    @Override // coroutine.Continuation2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Re-enters syncUser with this object so it can read back the saved manager, label and
        // result.
        return this.owner.syncUser(this);
    }
}
