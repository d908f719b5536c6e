// Stand-in for CleverTap's account configuration (not served); only the type is used so far.
package com.clevertap.android.sdk;

public class CleverTapInstanceConfig {
}
