package service;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for TourViewModel.submitUnregisteredSignup that keeps the latest result and the resume
 * label between suspensions.
 */
public final class SubmitUnregisteredSignupContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final TourViewModel this$0;

    public SubmitUnregisteredSignupContinuation(TourViewModel tourViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = tourViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // submitUnregisteredSignup is static, so the owning view model is passed explicitly along
        // with this frame.
        return TourViewModel.submitUnregisteredSignup(this.this$0, this);
    }
}
