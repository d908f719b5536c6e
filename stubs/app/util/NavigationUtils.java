// Stand-in for the analytics SDK's error log (not served): writes to the Android log.
package app.util;

import android.util.Log;

public final class NavigationUtils {
    private NavigationUtils() {
    }

    public static void logError(String message) {
        Log.e("EventTracker", message);
    }
}
