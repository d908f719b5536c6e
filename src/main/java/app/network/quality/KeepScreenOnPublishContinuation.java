package app.network.quality;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for KeepScreenOnNotifier.publish that saves its boolean flag, the latest result and the
 * resume label across suspensions.
 */
public final class KeepScreenOnPublishContinuation extends ContinuationImpl {
    public boolean Z$0;
    public Object result;
    public int label;
    public final KeepScreenOnNotifier this$0;

    public KeepScreenOnPublishContinuation(KeepScreenOnNotifier keepScreenOnNotifier, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = keepScreenOnNotifier;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // With the sign bit set, publish resumes here and reads the saved flag from Z$0.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.publish(false, this);
    }
}
