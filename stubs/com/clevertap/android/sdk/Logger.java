// Stand-in for CleverTap's logger (not served): writes to the Android log.
package com.clevertap.android.sdk;

import android.util.Log;

public final class Logger {
    private static final String TAG = "CleverTap";

    public static void v(String message) {
        Log.v(TAG, message);
    }

    public static void verbose(String accountId, String message) {
        Log.v(TAG + ":" + accountId, message);
    }
}
