package bundles

import android.os.Bundle

object BundleArgs {
    /**
     * Checks a navigation argument bundle for [key], loading its values with the class loader of
     * the args class.
     */
    @JvmStatic
    fun hasArgument(bundle: Bundle?, paramName: String, argsClass: Class<*>, key: String): Boolean {
        requireNotNull(bundle) { "Parameter specified as non-null is null: $paramName" }
        bundle.classLoader = argsClass.classLoader
        return bundle.containsKey(key)
    }
}
