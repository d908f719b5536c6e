/*
 * Carries a ContentType as a ListenDescribable event.
 */
package app.content

data class Follow(val contentType: ContentType) : ListenDescribable
