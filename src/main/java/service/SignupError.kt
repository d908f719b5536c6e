/*
 * Three signup failure kinds: refused, no server connection, preferences unsaved.
 */
package service

enum class SignupError {
    COULD_NOT_SIGNUP,
    COULD_NOT_CONNECT_TO_SERVER,
    ERROR_SAVING_DATA_PREFERENCES
}
