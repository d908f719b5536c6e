/*
 * Keeps the suspended state of OfflineModeSettings.readWifiOnly. On resumption, invokeSuspend
 * stores the result, marks the resume by setting the sign bit of continuationFlags, and then
 * re-enters readWifiOnly with itself as the continuation.
 */
package app.data.sync;

public final class ClearContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ClearContinuation(OfflineModeSettings offlineModeSettings, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = offlineModeSettings;
    }

    public Object result;
    public int continuationFlags;
    public final OfflineModeSettings owner;

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.continuationFlags |= Integer.MIN_VALUE;
        return this.owner.readWifiOnly(this);
    }
}
