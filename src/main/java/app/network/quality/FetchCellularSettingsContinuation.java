package app.network.quality;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for NetworkQualityRepository.fetchCellularSettings that keeps a repository reference, the
 * latest result and the resume label between suspension points.
 */
public final class FetchCellularSettingsContinuation extends ContinuationImpl {
    public NetworkQualityRepository state;
    public Object result;
    public int label;
    public final NetworkQualityRepository this$0;

    public FetchCellularSettingsContinuation(NetworkQualityRepository networkQualityRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = networkQualityRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // A set sign bit makes fetchCellularSettings continue from this frame at the saved label.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchCellularSettings(this);
    }
}
