/*
 * A PlayableContent result pairing content with its nowFollowing flag.
 */
package app.content3

data class Success(val content: Content, val nowFollowing: Boolean): PlayableContent
