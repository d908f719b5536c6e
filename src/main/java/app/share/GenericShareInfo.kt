/*
 * Share payload that holds only a message, with no separate subject line.
 */
package app.share

data class GenericShareInfo(override val message: String) : ShareInfo()
