/*
 * Suspension state for the fetcher's step method. Resuming stores the delivered result, sets the
 * top bit of the label, and re-enters step with this object.
 */
package app.networksettings;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepTwoContinuation extends ContinuationImpl {
    final NetworkSettingsFetcher owner;

    int label;
    Object result;

    public StepTwoContinuation(final NetworkSettingsFetcher owner, final ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        return this.owner.step(this);
    }
}
