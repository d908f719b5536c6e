/*
 * Keeps the working state of the coordinator's observeUser call across suspensions: two member
 * accounts, the user context manager, an index, the last result and the progress label.
 */
package app.user;

import app.member.MemberAccount;

import completion.Completion;

import coroutine.Continuation2;

public final class ObserveUserContinuation extends Continuation2 {
    public final UserSyncCoordinator owner;
    public MemberAccount memberA;
    public MemberAccount memberB;
    public UserContextManager manager;
    public int index;
    public Object result;
    public int label;

    public ObserveUserContinuation(UserSyncCoordinator userSyncCoordinator, Completion continuation) {
        super(continuation);
        this.owner = userSyncCoordinator;
    }

    @Override // coroutine.Continuation2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Re-enters observeUser with null as its first argument; the saved accounts and index
        // travel in this object.
        return this.owner.observeUser(null, this);
    }
}
