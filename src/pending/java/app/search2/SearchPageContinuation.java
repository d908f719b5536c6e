/*
 * Resumption frame for TaggedHolder.execute. invokeSuspend saves the value it resumes with, ORs
 * Integer.MIN_VALUE into state to mark the frame as resumed and calls execute with this frame.
 */
package app.search2;

import app.core.TaggedHolder;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SearchPageContinuation extends ContinuationImpl {
    public final TaggedHolder owner;
    public Object result;
    public int state;

    public SearchPageContinuation(TaggedHolder completion, ContinuationImpl continuation) {
        super(continuation);
        this.owner = completion;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        TaggedHolder taskQueue = this.owner;
        return taskQueue.execute(this);
    }
}
