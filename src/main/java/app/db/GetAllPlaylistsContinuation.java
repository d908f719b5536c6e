/*
 * Frame for PlaylistRepository.getAllPlaylists that keeps the Mutex, the latest result and the
 * resume label alive between suspension points.
 */
package app.db;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class GetAllPlaylistsContinuation extends ContinuationImpl {
    public Mutex context;
    public Object result;
    public int label;
    public final PlaylistRepository this$0;

    public GetAllPlaylistsContinuation(PlaylistRepository playlistRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = playlistRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // A set sign bit makes getAllPlaylists treat this as a resume and continue from the stored
        // label.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getAllPlaylists(this);
    }
}
