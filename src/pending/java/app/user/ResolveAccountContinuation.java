/*
 * Keeps the working state of the stage's resolveAccount call, holding a member account across a
 * suspension along with the last result and the label.
 */
package app.user;

import app.member.MemberAccount;

import coroutine.Continuation2;

public final class ResolveAccountContinuation extends Continuation2 {
    public MemberAccount account;
    public Object result;
    public int label;
    public final Stage owner;

    public ResolveAccountContinuation(Stage stage, Continuation2 continuation) {
        super(continuation);
        this.owner = stage;
    }

    @Override // coroutine.Continuation2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Re-enters resolveAccount with this object so the saved account is available to it again.
        return this.owner.resolveAccount(this);
    }
}
