package playback;

import kotlinx.coroutines.flow.StateFlow;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Keeps the state flow while resolveLegacyPreference is suspended.
 */
public final class FlowContinuation extends ContinuationImpl {
    public StateFlow stateFlow;
    public Object result;
    public int label;
    public final ExternalMediaPreferencesManager owner;

    public FlowContinuation(ExternalMediaPreferencesManager externalMediaPreferencesManager, kotlin.coroutines.Continuation continuation)
    {
        super(continuation);
        owner = externalMediaPreferencesManager;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // Sign bit set, low bits kept. Owner is passed explicitly; the middle argument is null.
        label = label | 0x80000000;
        return owner.resolveLegacyPreference(null, this);
    }
}
