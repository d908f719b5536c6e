/*
 * Holds the suspended frame of the static ModernTrackPlayer.cleanupIfIdle, keeping only the
 * resumed result and label.
 */
package app.player.session;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CleanupIfIdleContinuation extends ContinuationImpl {
    public final ModernTrackPlayer player;
    public Object result;
    public int label;

    public CleanupIfIdleContinuation(ModernTrackPlayer modernTrackPlayer, ContinuationImpl baseContinuationImpl) {
        super(baseContinuationImpl);
        this.player = modernTrackPlayer;
    }

    /**
     * Stores the outcome, sets label's sign bit to mark a resume, and re-enters cleanupIfIdle with
     * the player and this frame.
     */
    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= Integer.MIN_VALUE;
        return ModernTrackPlayer.cleanupIfIdle(this.player, this);
    }
}
