package app.main;

import app.toolbar.AuthActionDefaults;
import app.toolbar.AuthActionResolver;
import app.util.ReportCallback;

public abstract class BaseStateHolder extends AuthenticatedViewModel {
    /**
     * Every instance returns this same shared default as its toolbar provider.
     */
    public final ReportCallback stateSource = AuthActionDefaults.DEFAULT;

    @Override // app.main.AuthenticatedViewModel
    public final AuthActionResolver getToolbarProvider() {
        return this.stateSource;
    }
}
