package app.fetch;

import qx.c_2;

public final class RetryContinuation extends c_2 {
    public int label;
    public Object result;
    public final RegistrationPromptManager this$0;

    public RetryContinuation(RegistrationPromptManager registrationPromptManager, c_2 completion) {
        super(completion);
        this.this$0 = registrationPromptManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this frame as resumed, so process reuses it rather than
        // wrapping a new one.
        this.label |= Integer.MIN_VALUE;
        // The arguments are null because process restores them from this continuation.
        return this.this$0.process(null, false, this);
    }
}
