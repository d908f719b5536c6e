package naming

/**
 * Wrapper for a package name string.
 *
 * @property value The package name string
 */
data class PackageName(val value: String)
