package app.network.quality;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for NetworkQualityRepository.getWifiQualities that keeps only the latest result and the
 * resume label while suspended.
 */
public final class GetWifiQualitiesContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final NetworkQualityRepository this$0;

    public GetWifiQualitiesContinuation(NetworkQualityRepository networkQualityRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = networkQualityRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit makes getWifiQualities reuse this frame and continue at its saved
        // label.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getWifiQualities(this);
    }
}
