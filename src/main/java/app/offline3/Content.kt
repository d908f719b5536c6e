/*
 * A ModeContinuation holding a list of items; equality compares list contents.
 */
package app.offline3

data class Content(val items: ArrayList<*>) : ModeContinuation
