package app.channel.state

import model.ContentRef

/**
 * A track that can be liked and shown in a track dialog.
 */
interface Track2 : Track, ContentRef
