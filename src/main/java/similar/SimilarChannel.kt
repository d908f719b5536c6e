package similar

import app.filters.Channel

/** A channel shown as similar on a channel's page, with the badges its tile shows. */
data class SimilarChannel(val channel: Channel, val badges: List<String>)
