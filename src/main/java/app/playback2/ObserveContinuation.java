/*
 * Suspension frame for ConfigRepositoryImpl.fetchRemoteConfig. It keeps a Result across
 * suspensions; the resumed value goes into value, not result.
 */
package app.playback2;

import app.resolve.Result;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ObserveContinuation extends ContinuationImpl {
    public Result result;
    public Object value;
    public int label;
    public final ConfigRepositoryImpl repository;

    public ObserveContinuation(ConfigRepositoryImpl configRepositoryImpl, ContinuationImpl continuation) {
        super(continuation);
        this.repository = configRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // The sign bit marks a resume, and fetchRemoteConfig is re-entered with this frame.
        this.label |= Integer.MIN_VALUE;
        return this.repository.fetchRemoteConfig(this);
    }
}
