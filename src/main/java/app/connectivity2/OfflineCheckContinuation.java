/*
 * Suspension frame for the manager's setOfflineModeEnabled. It keeps an enabled flag, the resumed
 * result and the label between suspensions.
 */
package app.connectivity2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OfflineCheckContinuation extends ContinuationImpl {
    public boolean enabled;
    public Object result;
    public int label;
    public final AppConnectivityModeManager manager;

    public OfflineCheckContinuation(AppConnectivityModeManager appConnectivityModeManager, ContinuationImpl continuation) {
        super(continuation);
        this.manager = appConnectivityModeManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume; the method is re-entered with false and this same frame.
        this.label |= Integer.MIN_VALUE;
        return this.manager.setOfflineModeEnabled(false, this);
    }
}
