package app.channelpage

import app.artwork.ContentId

/** Navigation from the channel screen to its offline sync dialog. */
interface ChannelEntity {
    fun navigateToOfflineSync(contentId: ContentId)
}
