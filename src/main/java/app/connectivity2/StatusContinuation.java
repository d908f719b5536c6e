/*
 * Suspension frame for the manager's onConnectivityModeChanged, keeping the resumed result and
 * label.
 */
package app.connectivity2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StatusContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AppConnectivityModeManager manager;

    public StatusContinuation(AppConnectivityModeManager appConnectivityModeManager, ContinuationImpl continuation) {
        super(continuation);
        this.manager = appConnectivityModeManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume; both arguments go in as null and this frame is passed back.
        this.label |= Integer.MIN_VALUE;
        return this.manager.onConnectivityModeChanged(null, null, this);
    }
}
