package app.ui.components

/**
 * What the centre of a winged play button shows.
 */
sealed class PlayerButtonContent
