package app.content

/**
 * A destination of the main navigation.
 */
interface NavDestination
