package kp

import android.os.Bundle

object ComposeErrors {
    /**
     * Whether [bundle] holds [key], after giving it the class loader of the args class that reads it.
     */
    @JvmStatic
    fun hasArgument(bundle: Bundle, name: String, argsClass: Class<*>, key: String): Boolean {
        bundle.setClassLoader(argsClass.classLoader)
        return bundle.containsKey(key)
    }
}
