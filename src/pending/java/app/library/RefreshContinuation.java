/*
 * Resumption frame for the static PlaylistsNavigatorViewModel.refresh, which also keeps a
 * MutableLiveData across suspension. invokeSuspend stores the resumed value and marks state with
 * its sign bit. It then calls refresh with the owner, null, false, null and this frame.
 */
package app.library;

import androidx.lifecycle.MutableLiveData;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshContinuation extends ContinuationImpl {
    public final PlaylistsNavigatorViewModel owner;
    public Object result;
    public int state;
    public MutableLiveData liveData;

    public RefreshContinuation(PlaylistsNavigatorViewModel completion, ContinuationImpl continuation) {
        super(continuation);
        this.owner = completion;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        PlaylistsNavigatorViewModel navigatorViewModel = this.owner;
        return PlaylistsNavigatorViewModel.refresh(navigatorViewModel, null, false, null, this);
    }
}
