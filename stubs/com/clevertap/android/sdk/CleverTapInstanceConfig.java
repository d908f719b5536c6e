// Stand-in for CleverTap's account configuration (not served); only the account id is read.
package com.clevertap.android.sdk;

public class CleverTapInstanceConfig {
    private String accountId;

    public String getAccountId() {
        return accountId;
    }
}
