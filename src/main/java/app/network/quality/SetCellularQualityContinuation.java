package app.network.quality;

import java.util.LinkedHashMap;

import kotlin.coroutines.jvm.internal.ContinuationImpl;


import app.resolve.Result;

/**
 * Frame for selectCellularQuality; request, map, both sessions and outcome stay here while the call
 * is suspended.
 */
public final class SetCellularQualityContinuation extends ContinuationImpl {
    public NetworkQualityRepository first;
    public QualitySetting request;
    public LinkedHashMap map;
    public NetworkQualityRepository second;
    public Result outcome;
    public Object result;
    public int label;
    public final NetworkQualityRepository this$0;

    public SetCellularQualityContinuation(NetworkQualityRepository networkQualityRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = networkQualityRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flagging the top bit makes selectCellularQuality resume from this frame's fields and label.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.selectCellularQuality(null, this);
    }
}
