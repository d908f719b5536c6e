/*
 * Groups timeouts, cache and input flags and a request map for one connection.
 */
package app.bitmap

data class HttpUrlConnectionParams(
    val connectTimeout: Int,
    val readTimeout: Int,
    val useCaches: Boolean = true,
    val doInput: Boolean = true,
    val requestMap: Map<String, String>,
)
