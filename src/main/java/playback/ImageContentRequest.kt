/*
 * Declares an empty marker type with no members, so implementing it adds no behaviour.
 */
package playback

interface ImageContentRequest
