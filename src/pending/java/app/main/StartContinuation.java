package app.main;

/**
 * Keeps the suspended state of MainViewModel.handleMemberSessionHealth. When resumed,
 * invokeSuspend saves the result, sets the sign bit of continuationFlags and calls the static
 * method with the owner, null and itself.
 */
public final class StartContinuation extends suspension.Continuation2 {
    public StartContinuation(MainViewModel mainViewModel, continuations.Continuation2 continuation) {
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
        return MainViewModel.handleMemberSessionHealth(this.owner, null, this);
    }
}
