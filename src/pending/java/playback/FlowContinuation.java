/*
 * Resumes the static ExternalMediaPreferencesManager.resolveLegacyPreference, passing the owner
 * explicitly and keeping a stateFlow value across the suspension.
 */
package playback;

import my.x0_2;
import qx.c_2;

public final class FlowContinuation extends c_2 {
    public x0_2 stateFlow;
    public Object result;
    public int label;
    public final ExternalMediaPreferencesManager owner;

    public FlowContinuation(ExternalMediaPreferencesManager externalMediaPreferencesManager, ox.a_2 continuation)
    {
        super(continuation);
        owner = externalMediaPreferencesManager;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // ORing in 0x80000000 changes only the top bit of label.
        label = label | 0x80000000;
        return ExternalMediaPreferencesManager.resolveLegacyPreference(owner, null, this);
    }
}
