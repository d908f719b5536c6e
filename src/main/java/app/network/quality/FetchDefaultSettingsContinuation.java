package app.network.quality;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for NetworkQualityRepository.fetchDefaultSettings that keeps a repository reference, the
 * latest result and the resume label across suspensions.
 */
public final class FetchDefaultSettingsContinuation extends ContinuationImpl {
    public NetworkQualityRepository state;
    public Object result;
    public int label;
    public final NetworkQualityRepository this$0;

    public FetchDefaultSettingsContinuation(NetworkQualityRepository networkQualityRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = networkQualityRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // With the top bit flagged, fetchDefaultSettings picks up this frame and jumps to its
        // stored label.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchDefaultSettings(this);
    }
}
