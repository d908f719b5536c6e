package app.common

import android.os.Bundle

object ComposeErrors {
    /**
     * Checks a navigation argument bundle for [key], loading its values with the class loader of
     * the args class.
     */
    @JvmStatic
    fun containsArgument(bundle: Bundle?, paramName: String, argsClass: Class<*>, key: String): Boolean {
        requireNotNull(bundle) { "Parameter specified as non-null is null: $paramName" }
        bundle.classLoader = argsClass.classLoader
        return bundle.containsKey(key)
    }
}
