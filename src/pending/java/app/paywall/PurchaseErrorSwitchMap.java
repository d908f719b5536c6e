/*
 * Filled once at class load. PurchaseError ordinals 1 through 4 map to cases 1 through 4, and
 * ordinal 0 stays 0, so it matches no case. Any slot is also left 0 if its constant is missing at
 * run time.
 */
package app.paywall;

import app.billing.PurchaseError;

// Ordinal-to-case table for switches over PurchaseError.
public abstract class PurchaseErrorSwitchMap {
    public static final int[] $SwitchMap$app$billing$PurchaseError;

    static {
        int[] map = new int[PurchaseError.values().length];
        try {
            PurchaseError error = PurchaseError.Other;
            map[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            PurchaseError error = PurchaseError.Other;
            map[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            PurchaseError error = PurchaseError.Other;
            map[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            PurchaseError error = PurchaseError.Other;
            map[4] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$billing$PurchaseError = map;
    }
}
