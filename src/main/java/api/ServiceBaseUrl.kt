/*
 * Wraps a base URL string in its own type, with value-based equality.
 */
package api

data class ServiceBaseUrl(val url: String)
