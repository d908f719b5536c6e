package app.channel.state

/**
 * Content named by its slug.
 */
sealed interface SlugIdentifier : ArtworkTarget
