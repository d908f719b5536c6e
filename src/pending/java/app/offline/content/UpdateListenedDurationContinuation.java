/*
 * Keeps the working state of the repository's updateListenedDuration call across suspensions: a
 * pending duration config, the content being synced, start and end durations, the last result and
 * the label.
 */
package app.offline.content;

import coroutine.Continuation2;

import org.joda.time.Duration;

import app.offline.cleanup.SyncableContent;

public final class UpdateListenedDurationContinuation extends Continuation2 {

    public DurationConfig pending;
    public SyncableContent sourceType;
    public final ContentRepository owner;
    public Duration start;
    public Duration end;
    public Object result;
    public int label;

    public UpdateListenedDurationContinuation(ContentRepository contentRepository, Continuation2 continuation) {
        super(continuation);
        this.owner = contentRepository;
    }

    @Override // coroutine.Continuation2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Both leading arguments are null; their saved values are held in this object's fields
        // instead.
        return this.owner.updateListenedDuration(null, null, this);
    }
}
