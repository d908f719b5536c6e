/*
 * Suspension frame for the manager's updateConnectivityMode. Across a suspension it keeps a
 * changed flag, two ConnectivityMode2 values and two ConnectivityMode values, plus the resumed
 * result and label.
 */
package app.connectivity2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ModeResolveContinuation extends ContinuationImpl {
    public boolean changed;
    public ConnectivityMode2 firstMode;
    public ConnectivityMode2 secondMode;
    public ConnectivityMode firstState;
    public ConnectivityMode secondState;
    public Object result;
    public int label;
    public final AppConnectivityModeManager manager;

    public ModeResolveContinuation(AppConnectivityModeManager appConnectivityModeManager, Continuation continuation) {
        super(continuation);
        this.manager = appConnectivityModeManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume; updateConnectivityMode is re-entered with null and this
        // frame.
        this.label |= Integer.MIN_VALUE;
        return this.manager.updateConnectivityMode(null, this);
    }
}
