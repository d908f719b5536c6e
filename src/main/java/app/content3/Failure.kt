/*
 * A PlayableContent result pairing content with its attemptedFollowing flag.
 */
package app.content3

data class Failure(val content: Content, val attemptedFollowing: Boolean): PlayableContent
