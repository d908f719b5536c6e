/*
 * Suspension frame for ListSource.load that holds a list across suspension. invokeSuspend saves
 * the resumed value, sets label's top bit and re-enters load with a null argument and this frame.
 */
package app.playback;

import async.Continuation2;

import java.util.List;

public final class PlaybackContinuationA extends Continuation2 {
    public Object result;
    public int label;

    public final ListSource entity;
    public List list;

    public PlaybackContinuationA(ListSource entity, Continuation2 continuation) {
        super(continuation);
        this.entity = entity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.entity.load(null, this);
    }
}
