/*
 * Holds the suspended frame of EventHandler.syncSourceState, keeping the enabled flag across
 * suspensions, with the resumed result and label.
 */
package app.player.session;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncSourceStateContinuation extends ContinuationImpl {
    public final EventHandler handler;
    public Object result;
    public int label;
    public boolean enabled;

    public SyncSourceStateContinuation(EventHandler eventHandler, Continuation completion) {
        super(completion);
        this.handler = eventHandler;
    }

    /**
     * Stores the outcome, sets label's sign bit to mark a resume, and re-enters syncSourceState
     * with false and this frame.
     */
    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= Integer.MIN_VALUE;
        return this.handler.syncSourceState(false, this);
    }
}
