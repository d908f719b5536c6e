/*
 * Frame for PlaylistRepository.deleteEntries that keeps the item list, a Mutex, the latest result
 * and the resume label between suspensions.
 */
package app.db;

import java.util.ArrayList;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class DeleteEntriesContinuation extends ContinuationImpl {
    public ArrayList items;
    public Mutex context;
    public Object result;
    public int label;
    public final PlaylistRepository this$0;

    public DeleteEntriesContinuation(PlaylistRepository playlistRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = playlistRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumed call, so deleteEntries continues from this frame's saved
        // fields instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.deleteEntries(null, this);
    }
}
