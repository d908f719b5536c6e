/*
 * Wraps one URL string in its own data class, compared by value.
 */
package api

data class ApiBaseUrl(val url: String)
