/*
 * Resumes the static ExternalMediaControlStateManager.loadMode with the owner passed explicitly.
 * An ExternalMediaMode is kept across the suspension.
 */
package playback;

import qx.c_2;

public final class LoadModeContinuation
extends c_2 {
    public ExternalMediaMode mode;
    public Object result;
    public int label;
    public final ExternalMediaControlStateManager owner;

    public LoadModeContinuation(ExternalMediaControlStateManager externalMediaControlStateManager, c_2 continuation) {
        super(continuation);
        this.owner = externalMediaControlStateManager;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Integer.MIN_VALUE is 0x80000000, so this sets only the sign bit and leaves the low bits
        // unchanged.
        this.label = this.label | Integer.MIN_VALUE;
        return ExternalMediaControlStateManager.loadMode(this.owner, null, null, this);
    }
}
