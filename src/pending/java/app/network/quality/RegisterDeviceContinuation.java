package app.network.quality;

import continuation.ContinuationImpl;

import app.user.UserContextBase;

/**
 * Frame for PushNotificationsManager.registerDevice that keeps a user context, the latest result
 * and the resume label across suspensions.
 */
public final class RegisterDeviceContinuation extends ContinuationImpl {
    public UserContextBase request;
    public Object result;
    public int label;
    public final PushNotificationsManager this$0;

    public RegisterDeviceContinuation(PushNotificationsManager pushNotificationsManager, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = pushNotificationsManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // registerDevice is static, so the manager is passed explicitly, and the set sign bit
        // tells it to resume from this frame.
        return PushNotificationsManager.registerDevice(this.this$0, this);
    }
}
