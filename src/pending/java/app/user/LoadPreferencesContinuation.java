/*
 * Keeps the working state of the coordinator's loadPreferences call across suspensions: the
 * current and previous playlist queries and the user context manager in use, plus the last result
 * and the progress label.
 */
package app.user;

import completion.Completion;

import coroutine.Continuation2;

import app.billing.PlaylistQuery;

public final class LoadPreferencesContinuation extends Continuation2 {

    public final UserSyncCoordinator owner;
    public PlaylistQuery previousQuery;
    public UserContextManager manager;
    public PlaylistQuery query;
    public Object result;
    public int label;

    public LoadPreferencesContinuation(UserSyncCoordinator userSyncCoordinator, Completion continuation) {
        super(continuation);
        this.owner = userSyncCoordinator;
    }

    @Override // coroutine.Continuation2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Re-enters loadPreferences with null as its first argument and this object holding the
        // saved queries.
        return this.owner.loadPreferences(null, this);
    }
}
