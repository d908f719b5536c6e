package app.network.quality;

import kotlin.coroutines.jvm.internal.ContinuationImpl;


/**
 * Holds the session and preferred setting that getPreferredWifiQuality needs after it suspends.
 */
public final class SelectWifiQualityContinuation extends ContinuationImpl {
    public NetworkQualityRepository session;
    public PreferredQualitySetting state;
    public int I$0;
    public int I$1;
    public int I$2;
    public int I$3;
    public Object result;
    public int label;
    public final NetworkQualityRepository this$0;

    public SelectWifiQualityContinuation(NetworkQualityRepository networkQualityRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = networkQualityRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // With the sign bit set, getPreferredWifiQuality picks up this frame and jumps to the stored
        // label.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getPreferredWifiQuality(this);
    }
}
