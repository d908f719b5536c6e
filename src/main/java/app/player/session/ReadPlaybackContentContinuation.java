/*
 * Holds the suspended frame of PlaybackContentRepository.readPlaybackContent$obrezo_android: the
 * store, key, value, index and offset kept across suspensions, the resumed result and label as the
 * resume point.
 */
package app.player.session;

import app.storage.KeyValueStore;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadPlaybackContentContinuation extends ContinuationImpl {
    public final PlaybackContentRepository repository;
    public KeyValueStore store;
    public Object key;
    public Object value;
    public int index;
    public long offset;
    public Object result;
    public int label;

    public ReadPlaybackContentContinuation(PlaybackContentRepository playbackContentRepository, ContinuationImpl baseContinuationImpl) {
        super(baseContinuationImpl);
        this.repository = playbackContentRepository;
    }

    /**
     * Stores the outcome, sets label's sign bit to mark a resume, and re-enters the read with this
     * frame as its only argument.
     */
    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= Integer.MIN_VALUE;
        return this.repository.readPlaybackContent$obrezo_android(this);
    }
}
