package node

import app.channel.state.ArtworkTarget

/**
 * Content that keeps its own node: what its artwork belongs to, its image addresses and the node
 * built for it.
 */
interface ContentNodeOwner {
    val artworkTarget: ArtworkTarget
    val images: Map<String, String>?
    val contentNode: ContentNodeImpl
}
