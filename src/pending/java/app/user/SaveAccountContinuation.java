/*
 * Keeps the working state of the stage's saveAccount call, holding a member session across a
 * suspension along with the last result and the label.
 */
package app.user;

import app.member.MemberSession;

import coroutine.Continuation2;

public final class SaveAccountContinuation extends Continuation2 {
    public MemberSession member;
    public Object result;
    public int label;
    public final Stage owner;

    public SaveAccountContinuation(Stage stage, Continuation2 continuation) {
        super(continuation);
        this.owner = stage;
    }

    @Override // coroutine.Continuation2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Null replaces the first argument; the saved session is kept in this object.
        return this.owner.saveAccount(null, this);
    }
}
