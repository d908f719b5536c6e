package handler;

import continuation.ContinuationImpl;

import app.common2.TaggedHolder;

/**
 * Frame for TaggedHolder.signUpWithEmail that keeps the latest result and the resume label between
 * suspensions.
 */
public final class SignUpWithEmailContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final TaggedHolder this$0;

    public SignUpWithEmailContinuation(TaggedHolder taggedHolder, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = taggedHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit makes signUpWithEmail continue from this frame's saved label.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.signUpWithEmail(null, null, this);
    }
}
