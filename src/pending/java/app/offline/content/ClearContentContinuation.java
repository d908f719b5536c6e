/*
 * Keeps the suspended state of the repository's clearContent call between resumptions: the owning
 * repository, the last delivered result and the progress label.
 */
package app.offline.content;

import coroutine.Continuation2;

public final class ClearContentContinuation extends Continuation2 {
    public Object result;
    public int label;
    public final ContentRepository owner;

    public ClearContentContinuation(ContentRepository contentRepository, Continuation2 continuation) {
        super(continuation);
        this.owner = contentRepository;
    }

    @Override // coroutine.Continuation2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Re-enters clearContent with this same object so it can read its saved label and result.
        return this.owner.clearContent(this);
    }
}
