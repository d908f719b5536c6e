package app.network.quality;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for NetworkQualityRepository.getCellularQualities that keeps only the latest result and
 * the resume label between suspensions.
 */
public final class GetCellularQualitiesContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final NetworkQualityRepository this$0;

    public GetCellularQualitiesContinuation(NetworkQualityRepository networkQualityRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = networkQualityRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume, so getCellularQualities continues from this frame rather
        // than restarting.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getCellularQualities(this);
    }
}
