// Stand-in for CleverTap's key-value storage helper (not served): values go to app SharedPreferences.
package com.clevertap.android.sdk;

import android.content.Context;

public final class StorageHelper {
    private static final String NAME = "clevertap_storage";

    public static String storageKeyWithSuffix(CleverTapInstanceConfig config, String key) {
        return key + ":" + config.getAccountId();
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
