package app.connectivity2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ModeChangeContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AppConnectivityModeManager manager;

    public ModeChangeContinuation(AppConnectivityModeManager appConnectivityModeManager, Continuation continuation) {
        super(continuation);
        this.manager = appConnectivityModeManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label marks a resume of refreshOfflineModeConfig, which receives this
        // same object back.
        this.label |= Integer.MIN_VALUE;
        return this.manager.refreshOfflineModeConfig(this);
    }
}
