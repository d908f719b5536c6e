package viewmodel;

import androidx.lifecycle.i1_2;
import androidx.lifecycle.m0_2;

import app.bridge2.ConnectivityModeHolder;

import analytics2.SessionDelegate;

import app.internal.MultiTaskHandler;

import lazy.Lazy;
import lazy.LazyFactory;

public final class SessionViewModel extends i1_2 {
    public final m0_2 loadingState = new m0_2(false);
    public final Lazy lazyValue = LazyFactory.create(new TourAction(this, 0));
    /**
     * isLoading is the same object as loadingState, so both expose one value that starts false.
     */
    public final m0_2 isLoading = this.loadingState;
    public ConnectivityModeHolder navigator;
    public SessionDelegate session;
    public MultiTaskHandler uiState;
    public SessionController controller;
}
