// Stand-in for Firebase core (not served): the one default app, whose components are the
// Crashlytics and Analytics stand-ins beside it.
package com.google.firebase;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class FirebaseApp {
    private static final FirebaseApp INSTANCE = new FirebaseApp();
    private static final FirebaseAnalytics ANALYTICS = new FirebaseAnalytics();

    public static FirebaseApp getInstance() {
        return INSTANCE;
    }

    /** The component of the given type, or null when the app has none. */
    public <T> T get(Class<T> type) {
        if (type == FirebaseAnalytics.class) return type.cast(ANALYTICS);
        return type == FirebaseCrashlytics.class ? type.cast(FirebaseCrashlytics.getInstance()) : null;
    }
}
