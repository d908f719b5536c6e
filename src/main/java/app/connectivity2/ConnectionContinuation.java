/*
 * Suspension frame for the manager's resolveConnectivityMode. It keeps the saved
 * ConnectivityState, the resumed result and the label between suspensions. On resume it re-enters
 * that method with null and this frame.
 */
package app.connectivity2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConnectionContinuation extends ContinuationImpl {
    public ConnectivityState state;
    public Object result;
    public int label;
    public final AppConnectivityModeManager manager;

    public ConnectionContinuation(AppConnectivityModeManager appConnectivityModeManager, ContinuationImpl continuation) {
        super(continuation);
        this.manager = appConnectivityModeManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this call as a resume, with this frame passed back as the
        // continuation.
        this.label |= Integer.MIN_VALUE;
        return this.manager.resolveConnectivityMode(null, this);
    }
}
