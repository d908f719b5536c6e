/*
 * Keeps lookup's label, latest result and a saved name so LocalDataRepository.lookup can resume
 * after suspending.
 */
package app.coroutines;

import qx.c_2;

public final class LookupContinuation extends c_2 {
    public int label;
    public Object result;
    public String name;

    public final LocalDataRepository this$0;

    public LookupContinuation(LocalDataRepository repository, c_2 completion) {
        super(completion);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, and lookup is re-entered with null as its first
        // argument.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.lookup(null, this);
    }
}
