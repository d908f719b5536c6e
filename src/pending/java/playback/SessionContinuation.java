/*
 * Resumes ExternalMediaControlStateManager.resolveMode, re-entering it with a null first argument
 * and this continuation.
 */
package playback;

import qx.c_2;

public final class SessionContinuation extends c_2 {
    public Object result;
    public int label;
    public final ExternalMediaControlStateManager owner;

    public SessionContinuation(ExternalMediaControlStateManager externalMediaControlStateManager, c_2 continuation)
    {
        super(continuation);
        owner = externalMediaControlStateManager;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // Only the sign bit of label changes; the resume point in the low bits is kept.
        label = label | 0x80000000;
        return owner.resolveMode(null, this);
    }
}
