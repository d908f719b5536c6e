// Stand-in for Firebase Analytics (not served); only the type is used so far.
package com.google.firebase.analytics;

public final class FirebaseAnalytics {
}
