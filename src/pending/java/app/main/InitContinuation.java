/*
 * Keeps the suspended state of MainViewModel.completeSsoSignIn. When resumed, it stores the
 * result, sets the sign bit of continuationFlags and calls the static method with the owner, two
 * nulls and itself.
 */
package app.main;

public final class InitContinuation extends suspension.Continuation2 {
    public InitContinuation(MainViewModel mainViewModel, suspension.Continuation2 continuation) {
        super(continuation);
        this.owner = mainViewModel;
    }

    public Object result;
    public int continuationFlags;
    public final MainViewModel owner;

    @Override // suspension.Continuation2
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.continuationFlags |= Integer.MIN_VALUE;
        return MainViewModel.completeSsoSignIn(this.owner, null, null, this);
    }
}
