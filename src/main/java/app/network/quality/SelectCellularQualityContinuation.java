package app.network.quality;

import kotlin.coroutines.jvm.internal.ContinuationImpl;


/**
 * Suspension frame for getPreferredCellularQuality; session and state are kept here across each
 * suspension point.
 */
public final class SelectCellularQualityContinuation extends ContinuationImpl {
    public NetworkQualityRepository session;
    public PreferredQualitySetting state;
    public int I$0;
    public int I$1;
    public int I$2;
    public int I$3;
    public Object result;
    public int label;
    public final NetworkQualityRepository this$0;

    public SelectCellularQualityContinuation(NetworkQualityRepository networkQualityRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = networkQualityRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit tells getPreferredCellularQuality to continue with this frame rather than
        // begin a fresh one.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getPreferredCellularQuality(this);
    }
}
