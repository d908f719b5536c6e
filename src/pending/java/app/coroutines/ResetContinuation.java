/*
 * Keeps the label and latest result of LocalDataRepository.reset so that call can resume after
 * suspending.
 */
package app.coroutines;

import qx.c_2;

public final class ResetContinuation extends c_2 {
    public int label;

    public Object result;

    public final LocalDataRepository this$0;

    public ResetContinuation(LocalDataRepository repository, c_2 completion) {
        super(completion);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this as a resumption before reset is re-entered.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.reset(this);
    }
}
