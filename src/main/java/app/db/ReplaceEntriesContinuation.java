/*
 * Frame for PlaylistRepository.replaceEntries that keeps an int, a Mutex, three working lists
 * (items, lookups, entries), the latest result and the resume label.
 */
package app.db;

import java.util.ArrayList;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class ReplaceEntriesContinuation extends ContinuationImpl {
    public int I$0;
    public Mutex context;
    public ArrayList items;
    public ArrayList lookups;
    public ArrayList entries;
    public Object result;
    public int label;
    public final PlaylistRepository this$0;

    public ReplaceEntriesContinuation(PlaylistRepository playlistRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = playlistRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit makes replaceEntries resume from the saved lists and label rather
        // than start a fresh pass.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.replaceEntries(0, null, null, null, this);
    }
}
