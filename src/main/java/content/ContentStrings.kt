package content

import app.artwork.Content
import app.events.unwrapChannel

/** The name of the channel, playlist or show that this content plays. */
fun Content.toContentString(): String? = unwrapChannel(this).title
