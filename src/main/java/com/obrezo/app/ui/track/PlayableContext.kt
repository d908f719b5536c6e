package com.obrezo.app.ui.track

import app.channel.state.CacheableImageType

/**
 * A context of the track dialog that can itself be played (a channel or a playlist), with the
 * cacheable image type of its artwork.
 */
interface PlayableContext {
    val contextType: CacheableImageType
}
