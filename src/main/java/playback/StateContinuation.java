package playback;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume holder for resolveContent.
 */
public final class StateContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PlayerContentManager owner;

    public StateContinuation(PlayerContentManager playerContentManager, ContinuationImpl continuation)
    {
        super(continuation);
        owner = playerContentManager;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // Sign bit set on label. Owner is passed; the middle argument is null.
        label = label | 0x80000000;
        return owner.resolveContent(null, this);
    }
}
