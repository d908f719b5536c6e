/*
 * Holds the suspended frame of PlaybackContentRepository.removeAllKeys$obrezo_android, keeping the
 * store, the iterator, index and count across suspensions, with the resumed result and label.
 */
package app.player.session;

import app.storage.KeyValueStore;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;

public final class RemoveAllKeysContinuation extends ContinuationImpl {
    public final PlaybackContentRepository repository;
    public KeyValueStore store;
    public Iterator iterator;
    public int index;
    public int count;
    public Object result;
    public int label;

    public RemoveAllKeysContinuation(PlaybackContentRepository playbackContentRepository, ContinuationImpl baseContinuationImpl) {
        super(baseContinuationImpl);
        this.repository = playbackContentRepository;
    }

    /**
     * Stores the outcome, sets label's sign bit to mark a resume, and re-enters
     * removeAllKeys$obrezo_android with this frame as its only argument.
     */
    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= Integer.MIN_VALUE;
        return this.repository.removeAllKeys$obrezo_android(this);
    }
}
