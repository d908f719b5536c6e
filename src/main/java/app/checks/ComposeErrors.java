package app.checks;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

/**
 * Checks shared by the navigation argument classes.
 */
public final class ComposeErrors {
    private ComposeErrors() {
    }

    /**
     * Whether bundle holds key; the bundle must not be null (paramName names it in the error) and
     * reads its values with argsClass's class loader.
     */
    public static boolean containsArgument(Bundle bundle, String paramName, Class<?> argsClass, String key) {
        Intrinsics.checkNotNullParameter(bundle, paramName);
        bundle.setClassLoader(argsClass.getClassLoader());
        return bundle.containsKey(key);
    }
}
