package app.navigation

import app.channel.state.ContentItem2

/**
 * A navigator that opens the screen of a content cell.
 */
interface ModeContinuation {
    fun showContent(content: ContentItem2)
}
