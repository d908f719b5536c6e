/*
 * Suspension frame for ConfigRepositoryImpl.refreshConfig, keeping the resumed result and label.
 */
package app.playback2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ConfigRepositoryImpl repository;

    public FetchContinuation(ConfigRepositoryImpl configRepositoryImpl, ContinuationImpl continuation) {
        super(continuation);
        this.repository = configRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume; refreshConfig gets this same frame back.
        this.label |= Integer.MIN_VALUE;
        return this.repository.refreshConfig(this);
    }
}
