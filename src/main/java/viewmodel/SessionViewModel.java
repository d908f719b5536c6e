/*
 * View model that holds a loading flag, a connectivity-mode LiveData built lazily, a stream of
 * subscription navigation targets, and several collaborators set through public fields or setters.
 * The getters named after use cases return these plain fields; for example,
 * getRetryConnectionUseCase returns session. None of these collaborators is set in the
 * constructor, so each stays null until a setter runs or the public field is assigned.
 */
package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.navigation.NavDirections;

import app.bridge2.ConnectivityModeHolder;

import analytics2.SessionDelegate;

import app.common.AppNavigation;
import app.connectivity2.ConnectivityMode;
import app.internal.MultiTaskHandler;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class SessionViewModel extends ViewModel {
    public final MutableLiveData loadingState = new MutableLiveData(false);
    /**
     * kotlin's lazy builds the value once, on the first getValue call, and returns that same
     * instance on every later read.
     */
    public final Lazy lazyValue = LazyKt.lazy(new TourAction(this, 0));
    /**
     * This is the same object as loadingState, so a value posted through either field is seen by
     * observers of both.
     */
    public final MutableLiveData isLoading = this.loadingState;
    /** Subscription screens that the tour is asked to open. */
    public final MutableLiveData<NavDirections> navigateToSubscription = new MutableLiveData<>();
    public ConnectivityModeHolder navigator;
    public SessionDelegate session;
    public MultiTaskHandler uiState;
    public SessionController controller;
    public AppNavigation navigation;

    /** The user's connectivity mode as live data (TourAction kind 0 makes it on first read). */
    @SuppressWarnings("unchecked")
    public final LiveData<ConnectivityMode> getConnectivityMode() {
        // Generics are erased, so this cast only checks the raw LiveData type at runtime; a
        // mismatched element type shows up later, where a value is used.
        return (LiveData<ConnectivityMode>) lazyValue.getValue();
    }

    // The names MainActivity and TourAction give the fields above.
    public final ConnectivityModeHolder getConnectivityModeUseCase() {
        return navigator;
    }

    public final void setConnectivityModeUseCase(ConnectivityModeHolder value) {
        navigator = value;
    }

    /**
     * This returns the same navigator field as getConnectivityModeUseCase, so
     * setConnectivityModeUseCase changes what both getters return.
     */
    public final ConnectivityModeHolder getOnUserConnectivityModeUpdateUseCase() {
        return navigator;
    }

    public final SessionDelegate getRetryConnectionUseCase() {
        return session;
    }

    public final void setRetryConnectionUseCase(SessionDelegate value) {
        session = value;
    }

    public final SessionController getNetworkStatusUseCase() {
        return controller;
    }

    public final void setNetworkStatusUseCase(SessionController value) {
        controller = value;
    }

    /**
     * uiState has no setter here, so it stays null unless the public field is assigned directly.
     */
    public final MultiTaskHandler getCollapsePlayerUseCase() {
        return uiState;
    }
}
