/*
 * Builds, once at class load, an int array with one slot per ErrorType constant, which switch
 * statements index to pick a case number.
 */
package app.navigation3;

import errors.ErrorType;

// Ordinal table used by switches over ErrorType.
public abstract class ConnectivitySwitchMap
{
    public static final int[] $SwitchMap$errors$ErrorType;

    static {
        int[] ordinals = new int[ErrorType.values().length];
        // Reading the constant throws NoSuchFieldError if it no longer exists; that error is
        // swallowed, so slot 0 stays 0 and class loading still succeeds.
        try {
            ErrorType error = ErrorType.SERVER_CONNECTIVITY_ERROR;
            ordinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$errors$ErrorType = ordinals;
    }
}
