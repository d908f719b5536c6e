/*
 * Resumption frame for SearchViewModel.search. invokeSuspend stores the resumed value in result,
 * sets the sign bit of state to flag resumption and calls search again with only this frame.
 */
package app.search2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SearchContinuation extends ContinuationImpl {
    public final SearchViewModel owner;
    public Object result;
    public int state;

    public SearchContinuation(SearchViewModel completion, Continuation continuation) {
        super(continuation);
        this.owner = completion;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        SearchViewModel viewModel = this.owner;
        return viewModel.search(this);
    }
}
