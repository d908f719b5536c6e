/*
 * Gives every subclass the fixed AuthActionDefaults.DEFAULT resolver as its toolbar update
 * provider. The getter is final, so subclasses cannot replace it.
 */
package app.main;

import app.toolbar.AuthActionDefaults;
import app.auth.AuthActionResolver;

public abstract class BaseStateHolder extends AuthenticatedViewModel {
    public final AuthActionResolver stateSource = AuthActionDefaults.DEFAULT;

    @Override // app.main.AuthenticatedViewModel
    public final AuthActionResolver getToolbarUpdateProvider() {
        return this.stateSource;
    }
}
