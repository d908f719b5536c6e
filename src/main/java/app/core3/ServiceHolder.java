/*
 * Holds one tagged logger created when the class loads, and a static factory that hands scope
 * creation to CoroutineScopes.
 */
package app.core3;

import app.log.TaggedLogger;

import app.scope.AppCoroutineScope;

import scopes.CoroutineScopes;

import dagger.internal.Provider;

public abstract class ServiceHolder implements Provider {
    public static final TaggedLogger sharedPool = new TaggedLogger(String.valueOf(19), null, null);

    public static AppCoroutineScope newPool() {
        return CoroutineScopes.INSTANCE.newScope();
    }
}
