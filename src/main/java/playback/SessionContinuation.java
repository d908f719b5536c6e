package playback;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume holder for resolveMode.
 */
public final class SessionContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ExternalMediaControlStateManager owner;

    public SessionContinuation(ExternalMediaControlStateManager externalMediaControlStateManager, ContinuationImpl continuation)
    {
        super(continuation);
        owner = externalMediaControlStateManager;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // Sign bit set, low bits kept. The first argument is null.
        label = label | 0x80000000;
        return owner.resolveMode(null, this);
    }
}
