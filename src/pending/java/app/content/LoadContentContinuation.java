/*
 * Keeps the working state of PlaybackViewModel.loadContentStreams across suspensions. Its fields
 * store the event being handled, an iterator, two stream objects, three counters and a second
 * event, so that loop progress survives each resume.
 */
package app.content;

import completion.Completion;

import coroutine.Continuation2;

import java.util.Iterator;

import sync.StreamGuard;
import sync.StreamLock;

public final class LoadContentContinuation extends Continuation2 {

    public Object result;
    public int label;
    public ListenDescribable event;
    public Object value;
    public Iterator iterator;
    public StreamGuard firstStream;
    public StreamLock secondStream;
    public int index;
    public int count;
    public int position;
    public ListenDescribable secondEvent;
    public final PlaybackViewModel owner;

    public LoadContentContinuation(PlaybackViewModel playbackViewModel, Completion continuation) {
        super(continuation);
        this.owner = playbackViewModel;
    }

    @Override // coroutine.Continuation2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Calls the static method with the owning view model, null for the event argument, and
        // this object, which carries the saved fields.
        return PlaybackViewModel.loadContentStreams(this.owner, null, this);
    }
}
