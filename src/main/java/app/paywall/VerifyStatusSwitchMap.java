/*
 * Filled once at class load. VerifyStatus ordinal 0 maps to case 1, and every other slot stays 0,
 * matching no case.
 */
package app.paywall;

import app.billing.VerifyStatus;

// Ordinal-to-case table for switches over VerifyStatus.
public abstract class VerifyStatusSwitchMap {
    public static final int[] $SwitchMap$app$billing$VerifyStatus;

    static {
        int[] map = new int[VerifyStatus.values().length];
        try {
            VerifyStatus status = VerifyStatus.SUCCESS;
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$billing$VerifyStatus = map;
    }
}
