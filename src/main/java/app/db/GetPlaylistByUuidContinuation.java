/*
 * Frame for PlaylistRepository.getPlaylistByUuid that keeps the Mutex, the lookup key, the latest
 * result and the resume label across suspensions.
 */
package app.db;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class GetPlaylistByUuidContinuation extends ContinuationImpl {
    public Mutex context;
    public String key;
    public Object result;
    public int label;
    public final PlaylistRepository this$0;

    public GetPlaylistByUuidContinuation(PlaylistRepository playlistRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = playlistRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flagging the top bit makes getPlaylistByUuid reuse this frame and its saved key instead
        // of beginning again.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getPlaylistByUuid(null, this);
    }
}
