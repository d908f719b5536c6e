package app.navigation

import app.channel.state.ContentItem2

/** Opens the screen of a content cell. */
interface Navigator {
    fun navigate(content: ContentItem2)
}
