// Stand-in for CleverTap's encryption handler (not served): holds the encryption flag status.
package com.clevertap.android.sdk.cryptography;

public class CryptHandler {
    private int encryptionFlagStatus;

    public int getEncryptionFlagStatus() {
        return encryptionFlagStatus;
    }

    public void setEncryptionFlagStatus(int encryptionFlagStatus) {
        this.encryptionFlagStatus = encryptionFlagStatus;
    }
}
