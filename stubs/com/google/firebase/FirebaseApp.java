// Stand-in for Firebase core (not served): the one default app, whose only component is the
// Crashlytics stand-in beside it.
package com.google.firebase;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class FirebaseApp {
    private static final FirebaseApp INSTANCE = new FirebaseApp();

    public static FirebaseApp getInstance() {
        return INSTANCE;
    }

    /** The component of the given type, or null when the app has none. */
    public <T> T get(Class<T> type) {
        return type == FirebaseCrashlytics.class ? type.cast(FirebaseCrashlytics.getInstance()) : null;
    }
}
