package app.channel.state

import app.content3.ContentMetadata

/**
 * One row of a channel list: the content rows (cells, upsell, offline header, separator).
 */
typealias ListItem = ContentMetadata
