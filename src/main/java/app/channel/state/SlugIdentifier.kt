package app.channel.state

/**
 * Content named by its slug.
 */
interface SlugIdentifier
