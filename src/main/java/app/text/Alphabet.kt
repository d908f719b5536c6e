/*
 * Holds the 26 lowercase letters from a to z, in order.
 */
package app.text

object Alphabet {
    @JvmField
    val chars: CharArray = CharArray(26) { 'a' + it }
}
