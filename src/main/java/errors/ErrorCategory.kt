/*
 * Sorts an error as a client, server or unknown one.
 */
package errors

enum class ErrorCategory {
    CLIENT,
    SERVER,
    UNKNOWN
}
