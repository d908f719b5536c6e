/*
 * Frame for PlaylistRepository.deleteEntry that keeps the Mutex, the entry index, the latest
 * result and the resume label while the call is suspended.
 */
package app.db;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class DeleteEntryContinuation extends ContinuationImpl {
    public Mutex context;
    public int index;
    public Object result;
    public int label;
    public final PlaylistRepository this$0;

    public DeleteEntryContinuation(PlaylistRepository playlistRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = playlistRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // With the top bit set, deleteEntry resumes at the saved label and reads its index from
        // this frame.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.deleteEntry(0, this);
    }
}
