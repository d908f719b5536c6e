/*
 * Pairs a described piece of content with a Joda-Time Duration as a ListenDescribable.
 */
package app.content

import org.joda.time.Duration

data class ContentListened(
    val content: ContentDescribable,
    val duration: Duration
) : ListenDescribable
