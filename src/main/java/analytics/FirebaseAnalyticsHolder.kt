/*
 * Holds one FirebaseAnalytics instance so it can be passed around.
 */
package analytics

import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsHolder(
    val firebaseAnalytics: FirebaseAnalytics
)
