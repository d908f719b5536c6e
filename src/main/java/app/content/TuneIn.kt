package app.content

import app.artwork.Content

/** Sent when the content being played changes.
 *
 * @param content the content that was tuned into
 */
data class TuneIn(val content: Content) : ListenDescribable
