/*
 * Kinds of connection; MOBILE is the only value.
 */
package app.network.quality

enum class ConnectionType {
    MOBILE
}
