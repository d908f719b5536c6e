/*
 * Keeps RegistrationPromptManager.process's suspension state. On resume, invokeSuspend stores the
 * result, sets label's sign bit to mark a resumption, and calls process again with this
 * continuation.
 */
package app.fetch;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetryContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final RegistrationPromptManager this$0;

    public RetryContinuation(RegistrationPromptManager registrationPromptManager, ContinuationImpl completion) {
        super(completion);
        this.this$0 = registrationPromptManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.process(null, false, this);
    }
}
