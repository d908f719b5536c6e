/*
 * Frame for PlaylistRepository.getPlaylist that keeps the Mutex, the timestamp, the latest result
 * and the resume label between suspensions.
 */
package app.db;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class GetPlaylistContinuation extends ContinuationImpl {
    public Mutex context;
    public long timestamp;
    public Object result;
    public int label;
    public final PlaylistRepository this$0;

    public GetPlaylistContinuation(PlaylistRepository playlistRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = playlistRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells getPlaylist to continue from this frame, taking its saved timestamp
        // and label.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getPlaylist(0L, this);
    }
}
