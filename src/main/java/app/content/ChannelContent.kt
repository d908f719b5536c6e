/*
 * Wraps a Channel as ContentDescribable so it can be reported like other content.
 */
package app.content

import app.filters.Channel

data class ChannelContent(val channel: Channel) : ContentDescribable
