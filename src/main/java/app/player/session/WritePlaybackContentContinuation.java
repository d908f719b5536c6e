/*
 * Holds the suspended frame of PlaybackContentRepository.writePlaybackContent$obrezo_android: the
 * content, store, key and index kept across suspensions, the resumed result and label as the
 * resume point.
 */
package app.player.session;

import app.artwork.Content;
import app.storage.KeyValueStore;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WritePlaybackContentContinuation extends ContinuationImpl {
    public final PlaybackContentRepository repository;
    public Content content;
    public KeyValueStore store;
    public String key;
    public int index;
    public Object result;
    public int label;

    public WritePlaybackContentContinuation(PlaybackContentRepository playbackContentRepository, ContinuationImpl baseContinuationImpl) {
        super(baseContinuationImpl);
        this.repository = playbackContentRepository;
    }

    /**
     * Stores the outcome, sets label's sign bit to mark a resume, and re-enters the write with
     * null and this frame.
     */
    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= Integer.MIN_VALUE;
        return this.repository.writePlaybackContent$obrezo_android(null, this);
    }
}
