/*
 * Suspension state for the provider's readUseDisabledCellularQuality. Resuming stores the
 * delivered result, sets the top bit of the label, and calls that method again with this object as
 * its continuation.
 */
package app.networksettings;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepOneContinuation extends ContinuationImpl {
    final DisabledCellularQualityProvider owner;

    int label;
    Object result;

    public StepOneContinuation(final DisabledCellularQualityProvider owner, final ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        return this.owner.readUseDisabledCellularQuality(this);
    }
}
