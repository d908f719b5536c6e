/*
 * Keeps the suspended state of the repository's fetchContentById call, including a ContentId held
 * across a suspension, along with the last result and the label.
 */
package app.offline.content;

import app.artwork.ContentId;

import coroutine.Continuation2;

public final class FetchContentByIdContinuation extends Continuation2 {

    public ContentId session;
    public Object result;
    public int label;
    public final ContentRepository owner;

    public FetchContentByIdContinuation(ContentRepository contentRepository, Continuation2 continuation) {
        super(continuation);
        this.owner = contentRepository;
    }

    @Override // coroutine.Continuation2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Null replaces the id argument; the saved ContentId lives in this object instead.
        return this.owner.fetchContentById(null, this);
    }
}
