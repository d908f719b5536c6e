package app.network.quality;

import java.util.LinkedHashMap;

import kotlin.coroutines.jvm.internal.ContinuationImpl;


import app.resolve.Result;

/**
 * Frame for selectWifiQuality, keeping request, map, sessions and outcome alive between suspension
 * points.
 */
public final class SetWifiQualityContinuation extends ContinuationImpl {
    public NetworkQualityRepository first;
    public QualitySetting request;
    public LinkedHashMap map;
    public NetworkQualityRepository second;
    public Result outcome;
    public Object result;
    public int label;
    public final NetworkQualityRepository this$0;

    public SetWifiQualityContinuation(NetworkQualityRepository networkQualityRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = networkQualityRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit marks a resume, so selectWifiQuality reads its progress from this frame instead
        // of restarting.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.selectWifiQuality(null, this);
    }
}
