/*
 * Names why loading failed: no server connection, a server error, or unable to load.
 */
package errors

enum class ErrorType {
    SERVER_CONNECTIVITY_ERROR,
    SERVER_ERROR,
    UNABLE_TO_LOAD
}
