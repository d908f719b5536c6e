/*
 * Resumption frame for PlaylistsNavigatorViewModel.resolveTab. invokeSuspend saves the resumed
 * value and sets the sign bit of state so the frame reads as resumed. It then calls resolveTab
 * again, passing only this frame.
 */
package app.library;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadLibraryContinuation extends ContinuationImpl {
    public final PlaylistsNavigatorViewModel owner;
    public Object result;
    public int state;

    public LoadLibraryContinuation(PlaylistsNavigatorViewModel completion, ContinuationImpl continuation) {
        super(continuation);
        this.owner = completion;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        PlaylistsNavigatorViewModel navigatorViewModel = this.owner;
        return navigatorViewModel.resolveTab(this);
    }
}
